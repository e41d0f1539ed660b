/*
 * Gives typed access to the four views of layout R.layout.F1 under a RelativeLayout root. Inflate
 * creates the tree and passes the root to bind, which checks each id in turn before calling the
 * private constructor. A missing view ends bind with a NullPointerException naming its resource.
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
import com.allanex.widget.MyTextView;

/**
 * 布局 R.layout.F1 的视图绑定
 */
public final class ImageTextItemBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MyTextView subtitleView;

  /**
   * A RelativeLayout found by R.id.C7, distinct from the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout container;

  private ImageTextItemBinding(@NonNull RelativeLayout rootView, @NonNull MyTextView titleView,
      @NonNull ImageView imageView, @NonNull MyTextView subtitleView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.F1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if R.id.R0 and R.id.V2 resolve but R.id.L4 does not, id is left at R.id.L4 and
    // the container lookup is skipped.
    missingId: {
      id = R.id.R0;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.V2;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.L4;
      MyTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.C7;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ImageTextItemBinding((RelativeLayout) rootView, titleView, imageView,
          subtitleView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
