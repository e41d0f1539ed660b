/*
 * Wraps a layout whose root is the only bound view: bind casts the root to FrameLayout and stores
 * it both as the root and as frameLayout, with no child lookups, so getRoot() and frameLayout
 * return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allanex.R;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout frameLayout;

  private FrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout) {
    this.root = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, then attaches by hand, so bind receives the FrameLayout root and
    // not parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.i0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameBinding bind(@NonNull View rootView) {
    // An explicit null check makes a null argument fail with a NullPointerException naming
    // rootView, before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout frameLayout = (FrameLayout) rootView;

    return new FrameBinding((FrameLayout) rootView, frameLayout);
  }
}
