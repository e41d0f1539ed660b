/*
 * Gives callers typed fields for the views of layout R.layout.c1, whose root is a FrameLayout.
 * Inflate creates the tree without attaching it through the inflater, then passes the root to
 * bind. Bind checks eleven children in a fixed order and fills the private constructor with them.
 * If any child is absent, no binding is built, and a NullPointerException names that child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

/**
 * 布局 R.layout.c1 的视图绑定
 */
public final class FrameCardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SuperTextView firstSuperText;

  @NonNull
  public final SuperTextView secondSuperText;

  /**
   * A FrameLayout found by R.id.F1, kept apart from the root FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final SuperTextView superTextThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final LinearLayout layoutThree;

  private FrameCardBinding(@NonNull FrameLayout rootView, @NonNull SuperTextView firstSuperText,
      @NonNull SuperTextView secondSuperText, @NonNull FrameLayout frameLayout,
      @NonNull TextView labelView, @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutTwo,
      @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull SuperTextView superTextThree, @NonNull TextView labelFour,
      @NonNull LinearLayout layoutThree) {
    this.rootView = rootView;
    this.firstSuperText = firstSuperText;
    this.secondSuperText = secondSuperText;
    this.frameLayout = frameLayout;
    this.labelView = labelView;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.superTextThree = superTextThree;
    this.labelFour = labelFour;
    this.layoutThree = layoutThree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView explicitly keeps root equal to the inflated layout. Bind
    // depends on that, since it casts root to FrameLayout.
    View root = inflater.inflate(R.layout.c1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The last id assigned before a break is the one reported. For example, if every view through
    // n2 is found but o2 is missing, the exception names R.id.o2.
    missingId: {
      id = R.id.z0;
      SuperTextView firstSuperText = ViewBindings.findChildViewById(rootView, id);
      if (firstSuperText == null) {
        break missingId;
      }

      id = R.id.A0;
      SuperTextView secondSuperText = ViewBindings.findChildViewById(rootView, id);
      if (secondSuperText == null) {
        break missingId;
      }

      id = R.id.F1;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.Q1;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.n2;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.o2;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.j5;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.k5;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.p6;
      SuperTextView superTextThree = ViewBindings.findChildViewById(rootView, id);
      if (superTextThree == null) {
        break missingId;
      }

      // The same constant is looked up in other bindings too. Each search runs only under the
      // rootView passed in, so here it finds the view in this layout.
      id = R.id.C7;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.t8;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, such as the three SuperTextViews.
      // Swapping two of them still compiles but puts the wrong views in the fields.
      return new FrameCardBinding((FrameLayout) rootView, firstSuperText, secondSuperText,
          frameLayout, labelView, layoutOne, layoutTwo, labelTwo, labelThree, superTextThree,
          labelFour, layoutThree);
    }
    // Only a break reaches here, so id always holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
