/*
 * Binds the six required text views of a layout whose root is a RelativeLayout. Both inflate
 * methods return bind's result, and bind checks each id in turn before calling the private
 * constructor. A missing id ends in a NullPointerException naming it.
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

/** View binding for the layout {@code R.layout.x1}. */
public final class DetailRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SuperTextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final TextView dateText;

  /**
   * Receives the view found under R.id.C7, which the constructor takes as its actionText
   * parameter; the field keeps the name title.
   */
  @NonNull
  public final SuperTextView title;

  private DetailRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull SuperTextView priceText, @NonNull TextView countText,
      @NonNull AppCompatTextView statusText, @NonNull TextView dateText,
      @NonNull SuperTextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.priceText = priceText;
    this.countText = countText;
    this.statusText = statusText;
    this.dateText = dateText;
    this.title = actionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row's own root; the parent, when given,
    // only shapes its layout parameters.
    View root = inflater.inflate(R.layout.x1, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up six ids in order and stops at the first absent one. Each found view is cast to its
   * local's type, so a view of another class under one of these ids throws ClassCastException.
   */
  @NonNull
  public static DetailRowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.I0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.E1;
      SuperTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.n4;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.S4;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.x7;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // This is the last lookup. If R.id.I0 through R.id.x7 all resolve but this one does not, id
      // still holds R.id.C7 when the block is left.
      id = R.id.C7;
      SuperTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast fails.
      return new DetailRowBinding((RelativeLayout) rootView, titleText, priceText, countText,
          statusText, dateText, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
