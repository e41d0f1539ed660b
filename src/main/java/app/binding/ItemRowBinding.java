/*
 * Gives typed access to a RelativeLayout row with a title, an image and an overlay view. inflate
 * builds the tree, and bind finds the three children by id in order. bind throws with the first
 * missing id or returns the populated instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allanex.R;
import com.allanex.widget.MyTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRowBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView imageView;

  public final View selectedMask;

  public final MyTextView titleView;

  /**
   * Parameter names differ from the fields: iconView fills imageView and divider fills
   * selectedMask, so the view found under the third id is read through selectedMask.
   */
  private ItemRowBinding(RelativeLayout rootView, MyTextView titleView, ImageView iconView,
      View divider) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.imageView = iconView;
    this.selectedMask = divider;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.n1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout for the final cast; children are searched below it.
   */
  public static ItemRowBinding bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.X;
      MyTextView titleView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.u2;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Typed as View, so any view type under this id is accepted.
      id = R.id.M3;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemRowBinding((RelativeLayout) rootView, titleView, iconView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
