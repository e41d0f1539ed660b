/*
 * Gives typed access to a small LinearLayout row holding an image and a text label. inflate
 * creates the tree under an optional parent and passes it to bind. bind requires both children and
 * throws naming whichever id it failed to find first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allanex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconTextBinding3 implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView imageView;

  public final TextView labelView;

  private IconTextBinding3(LinearLayout rootView, ImageView imageView, TextView labelView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.labelView = labelView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this overload exists; attachToParent true requires a non-null parent.
   */
  public static IconTextBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.O1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IconTextBinding3 bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // The image is checked first, so if both children are missing the message names the image's
      // id.
      id = R.id.r2;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.v7;
      TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new IconTextBinding3((LinearLayout) rootView, imageView, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
