/*
 * Gives typed fields for the eleven views of layout R.layout.G under a LinearLayout root,
 * including two EditTexts and a toolbar wrapped with ToolbarHeaderBinding. Inflate builds the tree
 * without letting the inflater attach it, then passes the root to bind. Bind looks up each id in
 * order. It stops at the first one absent and throws a NullPointerException with that id's
 * resource name. Only when all are present does it call the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;

/**
 * 布局 R.layout.G 的视图绑定
 */
public final class SearchPageBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView firstSuperText;

  /**
   * Typed as plain View, so any view type found at R.id.v0 is accepted without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SuperTextView secondSuperText;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final SuperTextView thirdSuperText;

  @NonNull
  public final MyTextView myTextView;

  @NonNull
  public final SuperTextView fourthSuperText;

  /**
   * Found by R.id.v7; inputEdit uses R.id.d1, and only the id separates the two.
   */
  @NonNull
  public final EditText secondInputEdit;

  /**
   * A nested binding made from the view at R.id.Q7.
   */
  @NonNull
  public final ToolbarHeaderBinding toolbarBinding;

  private SearchPageBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView firstSuperText, @NonNull View dividerView,
      @NonNull EditText inputEdit, @NonNull LinearLayout layout,
      @NonNull SuperTextView secondSuperText, @NonNull MyRecyclerView recyclerView,
      @NonNull SuperTextView thirdSuperText, @NonNull MyTextView myTextView,
      @NonNull SuperTextView fourthSuperText, @NonNull EditText secondInputEdit,
      @NonNull ToolbarHeaderBinding toolbarBinding) {
    this.rootView = rootView;
    this.firstSuperText = firstSuperText;
    this.dividerView = dividerView;
    this.inputEdit = inputEdit;
    this.layout = layout;
    this.secondSuperText = secondSuperText;
    this.recyclerView = recyclerView;
    this.thirdSuperText = thirdSuperText;
    this.myTextView = myTextView;
    this.fourthSuperText = fourthSuperText;
    this.secondInputEdit = secondInputEdit;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent, and bind would cast the wrong
    // view. Passing false and using addView avoids that.
    View root = inflater.inflate(R.layout.G, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is set just before its lookup, so a break reports the first gap in order. For
    // example, if u0, v0 and d1 resolve but p2 does not, the exception names R.id.p2.
    missingId: {
      id = R.id.u0;
      SuperTextView firstSuperText = ViewBindings.findChildViewById(rootView, id);
      if (firstSuperText == null) {
        break missingId;
      }

      id = R.id.v0;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.d1;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.p2;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.q2;
      SuperTextView secondSuperText = ViewBindings.findChildViewById(rootView, id);
      if (secondSuperText == null) {
        break missingId;
      }

      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.t6;
      SuperTextView thirdSuperText = ViewBindings.findChildViewById(rootView, id);
      if (thirdSuperText == null) {
        break missingId;
      }

      id = R.id.v6;
      MyTextView myTextView = ViewBindings.findChildViewById(rootView, id);
      if (myTextView == null) {
        break missingId;
      }

      id = R.id.s7;
      SuperTextView fourthSuperText = ViewBindings.findChildViewById(rootView, id);
      if (fourthSuperText == null) {
        break missingId;
      }

      id = R.id.v7;
      EditText secondInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (secondInputEdit == null) {
        break missingId;
      }

      id = R.id.Q7;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Reached only after the null check, so ToolbarHeaderBinding.bind never gets null from here.
      ToolbarHeaderBinding binding_toolbarBinding = ToolbarHeaderBinding.bind(toolbarBinding);

      // Several arguments share a type, such as the four SuperTextViews and two EditTexts. Their
      // order must match the constructor, or the fields get the wrong views without a compile
      // error.
      return new SearchPageBinding((LinearLayout) rootView, firstSuperText, dividerView,
          inputEdit, layout, secondSuperText, recyclerView, thirdSuperText, myTextView,
          fourthSuperText, secondInputEdit, binding_toolbarBinding);
    }
    // Only a break reaches this line, so id is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
