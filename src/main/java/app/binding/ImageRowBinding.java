/*
 * Gives typed access to a LinearLayout row holding an image and a plain divider view. Both inflate
 * overloads end in bind, which finds the two children by id, in that order, and throws naming the
 * first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allanex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView imageView;

  /**
   * Typed only as View, so no subclass is required for the view under the divider's id.
   */
  public final View divider;

  private ImageRowBinding(LinearLayout rootView, ImageView imageView, View divider) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.divider = divider;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root gets no parent layout params and is not attached.
   */
  public static ImageRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.Q1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageRowBinding bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.w2;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only after the image was found, so a missing divider is reported by its own id.
      id = R.id.H6;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ImageRowBinding((LinearLayout) rootView, imageView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
