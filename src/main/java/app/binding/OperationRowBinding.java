/*
 * Gives typed access to a row layout whose root is a RelativeLayout, holding an OperationHolder,
 * two SuperTextView widgets, an AppCompatTextView and four plain TextViews. Both inflate overloads
 * end in bind, which looks up the eight children in a fixed order and throws on the first missing
 * one. The private constructor then fixes them as final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.OperationHolder;

public final class OperationRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final OperationHolder operationHolder;

  @NonNull
  public final SuperTextView firstSuperText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Declared as AppCompatTextView, so the view under the S4 ID must be that class or a subclass,
   * or the generic assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView appCompatText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final SuperTextView fifthSuperText;

  private OperationRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull OperationHolder operationHolder, @NonNull SuperTextView firstSuperText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull AppCompatTextView appCompatText, @NonNull TextView fourthText,
      @NonNull SuperTextView fifthSuperText) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.operationHolder = operationHolder;
    this.firstSuperText = firstSuperText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.appCompatText = appCompatText;
    this.fourthText = fourthText;
    this.fifthSuperText = fifthSuperText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. Passing
    // parent still lets the inflater build layout params for the root. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.f1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperationRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the failing ID. For example, if
    // titleView and operationHolder are found but nothing carries V1, the message names the V1 ID.
    missingId: {
      id = R.id.I;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.E1;
      OperationHolder operationHolder = ViewBindings.findChildViewById(rootView, id);
      if (operationHolder == null) {
        break missingId;
      }

      id = R.id.V1;
      SuperTextView firstSuperText = ViewBindings.findChildViewById(rootView, id);
      if (firstSuperText == null) {
        break missingId;
      }

      id = R.id.n4;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.t4;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.S4;
      AppCompatTextView appCompatText = ViewBindings.findChildViewById(rootView, id);
      if (appCompatText == null) {
        break missingId;
      }

      id = R.id.x7;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.C7;
      SuperTextView fifthSuperText = ViewBindings.findChildViewById(rootView, id);
      if (fifthSuperText == null) {
        break missingId;
      }

      return new OperationRowBinding((RelativeLayout) rootView, titleView, operationHolder,
          firstSuperText, secondText, thirdText, appCompatText, fourthText, fifthSuperText);
    }
    // This is reached only after a break. The stored ID is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
