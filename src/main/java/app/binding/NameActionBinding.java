/*
 * Binds a row layout to typed fields: a name text, a SuperTextView action and an image. inflate
 * loads the layout and calls bind, which checks three ids in order and throws on the first one
 * missing. The RelativeLayout root and the three views then go to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class NameActionBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final SuperTextView actionView;

  public final ImageView imageView;

  public final TextView nameView;

  private NameActionBinding(RelativeLayout rootView, SuperTextView actionView,
      ImageView imageView, TextView nameView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.imageView = imageView;
    this.nameView = nameView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NameActionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  public static NameActionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.e1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NameActionBinding bind(View rootView) {
    int id;
    // A missing view breaks out here to the shared throw, with id naming that view.
    missingId: {
      id = R.id.n4;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.S4;
      SuperTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.n7;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise a ClassCastException
      // follows.
      return new NameActionBinding((RelativeLayout) rootView, actionView, imageView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
