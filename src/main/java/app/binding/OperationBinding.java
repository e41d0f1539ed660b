/*
 * Binds a RelativeLayout root holding an OperationHolder and a LinearLayout, exposed as
 * operationHolder and linearContent. The inflate overloads build the tree and call bind. bind
 * finds the holder, then the content layout, by id and throws a NullPointerException naming the
 * first absent id. Otherwise the private constructor stores them.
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

import com.allanex.R;
import com.allanex.widget.OperationHolder;

public final class OperationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OperationHolder operationHolder;

  @NonNull
  public final LinearLayout linearContent;

  /**
   * Parameter names differ from the field names: holderView is stored as operationHolder and
   * contentLayout as linearContent.
   */
  private OperationBinding(@NonNull RelativeLayout rootView,
      @NonNull OperationHolder holderView, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.operationHolder = holderView;
    this.linearContent = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.I0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperationBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.u0;
      // The generic return type casts the found view to OperationHolder, so a view of another type
      // under this id throws ClassCastException instead of taking the missing-id path.
      OperationHolder holderView = ViewBindings.findChildViewById(rootView, id);
      if (holderView == null) {
        break missingId;
      }

      id = R.id.i3;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new OperationBinding((RelativeLayout) rootView, holderView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
