/*
 * Gives typed access to a layout whose root is a RelativeLayout and which combines two
 * OperationHolder widgets, a loading indicator, an icon, text views and several linear containers.
 * Both inflate overloads end in bind, which resolves sixteen child views one after another and
 * throws on the first absent one, so a built instance has every field set. The private constructor
 * fixes the fields, and nothing else changes them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.OperationHolder;
import com.wang.avi.AVLoadingIndicatorView;

public final class LoadingFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OperationHolder holderTop;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final LinearLayout layoutFour;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  @NonNull
  public final OperationHolder holderBottom;

  @NonNull
  public final LinearLayout layoutFive;

  @NonNull
  public final LinearLayout layoutSix;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final LinearLayout layoutSeven;

  @NonNull
  public final LinearLayout layoutEight;

  private LoadingFormBinding(@NonNull RelativeLayout rootView, @NonNull OperationHolder holderTop,
      @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutTwo, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull LinearLayout layoutThree,
      @NonNull LinearLayout layoutFour, @NonNull AVLoadingIndicatorView loadingIndicator,
      @NonNull OperationHolder holderBottom, @NonNull LinearLayout layoutFive,
      @NonNull LinearLayout layoutSix, @NonNull ImageView iconView, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull LinearLayout layoutSeven,
      @NonNull LinearLayout layoutEight) {
    this.rootView = rootView;
    this.holderTop = holderTop;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.loadingIndicator = loadingIndicator;
    this.holderBottom = holderBottom;
    this.layoutFive = layoutFive;
    this.layoutSix = layoutSix;
    this.iconView = iconView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.layoutSeven = layoutSeven;
    this.layoutEight = layoutEight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. Passing
    // parent still lets the inflater build layout params for the root. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.z0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFormBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the sixteen lookups, so a break leaves it holding the failing
    // ID. For example, a null at the ninth lookup (holderBottom, f4) leaves id holding the f4 ID,
    // and the eight views already found are discarded.
    missingId: {
      id = R.id.W1;
      OperationHolder holderTop = ViewBindings.findChildViewById(rootView, id);
      if (holderTop == null) {
        break missingId;
      }

      id = R.id.X1;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.Y1;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.Z1;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.a2;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.b2;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.c2;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = R.id.z3;
      // findChildViewById is generic, so this assignment casts the found view to the declared
      // type. A view of another class under z3 throws ClassCastException here rather than
      // producing a missing-view error.
      AVLoadingIndicatorView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.f4;
      OperationHolder holderBottom = ViewBindings.findChildViewById(rootView, id);
      if (holderBottom == null) {
        break missingId;
      }

      id = R.id.g4;
      LinearLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      id = R.id.h4;
      LinearLayout layoutSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutSix == null) {
        break missingId;
      }

      id = R.id.i4;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.j4;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.k4;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.l4;
      LinearLayout layoutSeven = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeven == null) {
        break missingId;
      }

      id = R.id.m4;
      LinearLayout layoutEight = ViewBindings.findChildViewById(rootView, id);
      if (layoutEight == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups returned non-null. The cast to
      // RelativeLayout throws if the root has another type.
      return new LoadingFormBinding((RelativeLayout) rootView, holderTop, layoutOne, layoutTwo,
          textOne, textTwo, layoutThree, layoutFour, loadingIndicator, holderBottom, layoutFive,
          layoutSix, iconView, labelOne, labelTwo, layoutSeven, layoutEight);
    }
    // This runs only after a break. getResourceName converts the stored ID to its resource name so
    // that the message identifies the required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
