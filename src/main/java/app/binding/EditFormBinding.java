/*
 * Gives callers typed fields for the views of layout R.layout.s0 instead of looking each one up by
 * id. The inflate overloads build the view tree and pass its root to bind. Bind looks up the ten
 * required children, wraps the view at R.id.n6 with LinearTextBinding2, and hands everything to
 * the private constructor. An instance exists only when every lookup succeeded and the root is a
 * LinearLayout; otherwise bind throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

/**
 * 布局 R.layout.s0 的视图绑定
 */
public final class EditFormBinding implements ViewBinding {

  /**
   * Exposed through getRoot, which returns it typed as LinearLayout rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final SuperTextView firstSuperText;

  @NonNull
  public final SuperTextView secondSuperText;

  @NonNull
  public final LinearLayout middleLayout;

  /**
   * Holds the nested binding built from the view found at R.id.n6, not that view itself.
   */
  @NonNull
  public final LinearTextBinding2 actionBarBinding;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  private EditFormBinding(@NonNull LinearLayout rootView, @NonNull EditText inputEdit,
      @NonNull LinearLayout topLayout, @NonNull SuperTextView firstSuperText,
      @NonNull SuperTextView secondSuperText, @NonNull LinearLayout middleLayout,
      @NonNull LinearTextBinding2 actionBarBinding, @NonNull LinearLayout bottomLayout,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.topLayout = topLayout;
    this.firstSuperText = firstSuperText;
    this.secondSuperText = secondSuperText;
    this.middleLayout = middleLayout;
    this.actionBarBinding = actionBarBinding;
    this.bottomLayout = bottomLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for the root. attachToRoot stays
    // false because with true the inflater would return the parent, and bind would then cast the
    // parent instead of the inflated root.
    View root = inflater.inflate(R.layout.s0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the absent view. For
    // example, if e1 and F2 are found but y4 is not, the block exits with id equal to R.id.y4, and
    // no later lookup runs.
    missingId: {
      id = R.id.e1;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.F2;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.y4;
      SuperTextView firstSuperText = ViewBindings.findChildViewById(rootView, id);
      if (firstSuperText == null) {
        break missingId;
      }

      id = R.id.D4;
      SuperTextView secondSuperText = ViewBindings.findChildViewById(rootView, id);
      if (secondSuperText == null) {
        break missingId;
      }

      id = R.id.a5;
      LinearLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.n6;
      View actionBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBinding == null) {
        break missingId;
      }
      // Runs only after the null check, so this call never gets null from here.
      LinearTextBinding2 binding_actionBarBinding = LinearTextBinding2.bind(actionBarBinding);

      id = R.id.o6;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.i7;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.j7;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.C7;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      return new EditFormBinding((LinearLayout) rootView, inputEdit, topLayout, firstSuperText,
          secondSuperText, middleLayout, binding_actionBarBinding, bottomLayout, firstLabel,
          secondLabel, thirdLabel);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
