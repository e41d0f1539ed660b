/*
 * Binds a RelativeLayout-rooted layout from R.layout.y1 with two required SuperTextViews. bind
 * looks up R.id.K0 and then R.id.v7, and builds the instance only when both exist. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.coorchice.library.SuperTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

public final class RelativeSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView leftButton;

  @NonNull
  public final SuperTextView rightButton;

  private RelativeSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull SuperTextView leftButton, @NonNull SuperTextView rightButton) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.y1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeSwitchBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // If both views are missing, only R.id.K0 is reported, because it is looked up first.
    missingId: {
      id = R.id.K0;
      SuperTextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.v7;
      SuperTextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new RelativeSwitchBinding((RelativeLayout) rootView, leftButton, rightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
