/*
 * Binds a RelativeLayout root and its two ImageViews into one object with typed fields. The
 * inflate overloads create the tree and pass it to bind. bind finds the left image, then the right
 * one, by id and throws a NullPointerException naming the first id it cannot find. Otherwise the
 * private constructor stores the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

public final class ImagePairBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final ImageView imageViewRight;

  private ImagePairBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewLeft, @NonNull ImageView imageViewRight) {
    this.rootView = rootView;
    this.imageViewLeft = imageViewLeft;
    this.imageViewRight = imageViewRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the root is added to the parent on the
    // next line, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePairBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.G3;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLeft == null) {
        break missingId;
      }

      // Reached only after the left image was found; if this lookup fails, id now holds R.id.v7,
      // so the error names the right image.
      id = R.id.v7;
      ImageView imageViewRight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRight == null) {
        break missingId;
      }

      return new ImagePairBinding((RelativeLayout) rootView, imageViewLeft, imageViewRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
