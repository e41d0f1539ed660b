/*
 * Binds a small layout of an icon and two text views to typed fields under a RelativeLayout root.
 * inflate hands the root to bind, which runs the lookups in order. The first missing id ends bind
 * with a NullPointerException naming it. The holder is built only when all three views resolve.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class IconTextBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView icon;

  public final MyTextView subtitleView;

  public final MyTextView titleView;

  private IconTextBinding(RelativeLayout rootView, ImageView icon, MyTextView subtitleView,
      MyTextView titleView) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static IconTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.u0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconTextBinding bind(View rootView) {
    int id;
    // On a null lookup, control breaks to the throw after this block, with id left at the view
    // that failed.
    missingId: {
      id = R.id.I0;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.u2;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.C7;
      MyTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type is reported only after all three children
      // are found.
      return new IconTextBinding((RelativeLayout) rootView, icon, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
