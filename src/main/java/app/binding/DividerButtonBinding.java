/*
 * Binds layout k1. inflate creates the tree, and bind finds the divider, the row and the button by
 * ID, then casts the root to RelativeLayout and keeps all four in one holder. A missing child ends
 * bind with a NullPointerException naming that ID, and no partial holder is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class DividerButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout row;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SuperTextView buttonView;

  private DividerButtonBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout row,
      @NonNull View divider, @NonNull SuperTextView buttonView) {
    this.rootView = rootView;
    this.row = row;
    this.divider = divider;
    this.buttonView = buttonView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so bind gets the layout root rather than the
    // parent. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.k1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.V0;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.H6;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.v7;
      SuperTextView buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of the wrong type throws
      // ClassCastException here, and only when every child exists.
      return new DividerButtonBinding((RelativeLayout) rootView, row, divider, buttonView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
