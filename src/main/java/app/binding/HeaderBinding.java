/*
 * Gives typed access to a small layout whose root is a RelativeLayout, holding a LinearLayout
 * container and a title TextView. Both inflate overloads end in bind, which requires both children
 * and throws if either one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView titleView;

  private HeaderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout listContainer,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater, so calling this with attachToParent
    // true and a null parent makes addView throw.
    View root = inflater.inflate(R.layout.v0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    // If the container is found but the title is not, id holds the z0 ID when the block is left,
    // so the message names that view.
    missingId: {
      id = R.id.l;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.z0;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new HeaderBinding((RelativeLayout) rootView, listContainer, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
