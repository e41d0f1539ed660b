/*
 * Binds a layout rooted in a LinearLayout that holds two required SuperTextViews. Its linearLayout
 * field is the root itself, taken by cast rather than by lookup, so linearLayout and getRoot()
 * return the same object. The lookup order decides which id the error names when both children are
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class LinearTwoButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView. Changes to it affect the root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final SuperTextView superText;

  @NonNull
  public final SuperTextView superText2;

  private LinearTwoButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull SuperTextView superText,
      @NonNull SuperTextView superText2) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.superText = superText;
    this.superText2 = superText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the caller must place the root itself.
   */
  @NonNull
  public static LinearTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only. Attaching happens through addView, which needs a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static LinearTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.F0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearTwoButtonBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.n4;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      // The root is cast between the two lookups. A root that is not a LinearLayout throws
      // ClassCastException here, but only after the child at R.id.n4 was found, and before R.id.l6
      // is checked.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.l6;
      SuperTextView superText2 = ViewBindings.findChildViewById(rootView, id);
      if (superText2 == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as linearLayout.
      return new LinearTwoButtonBinding((LinearLayout) rootView, linearLayout, superText,
          superText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
