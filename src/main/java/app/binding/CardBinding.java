/*
 * Holds typed references to a card layout's views: a RelativeLayout root, a divider View and a
 * MyTextView. Both inflate overloads hand the new root to bind, which resolves the two children by
 * ID, stores them in final fields and builds the binding only if both are found. If a child is
 * absent, bind throws a NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.allanex.R;
import com.allanex.widget.MyTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MyTextView text;

  private CardBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull MyTextView text) {
    this.rootView = rootView;
    this.divider = divider;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself rather than parent,
    // which bind needs; passing parent still gives the root layout params for that parent. addView
    // attaches the root only on request, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.B0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.W0;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.P2;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new CardBinding((RelativeLayout) rootView, divider, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
