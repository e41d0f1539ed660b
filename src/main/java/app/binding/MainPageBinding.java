/*
 * Gives callers typed fields for the fifteen views of layout R.layout.e under a LinearLayout root.
 * Inflate builds the tree, attaching it only through an explicit addView, and bind does the
 * lookups. Bind checks each id in a fixed order. The view at R.id.T6 is wrapped with
 * SuperTextRowBinding, and the binding is stored instead of the raw view. The private constructor
 * runs only after every lookup has succeeded, so each non-null field holds a found view.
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
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MySwipeRefreshLayout;
import com.allanex.widget.MyTextView;

/**
 * 布局 R.layout.e 的视图绑定
 */
public final class MainPageBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final SuperTextView firstSuperText;

  @NonNull
  public final SuperTextView secondSuperText;

  @NonNull
  public final SuperTextView thirdSuperText;

  @NonNull
  public final LinearLayout layout;

  /**
   * Looked up by R.id.L5, an id also used by other bindings. Each finds the view only under its
   * own root.
   */
  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final MySwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SuperTextView fourthSuperText;

  @NonNull
  public final MyTextView myTextView;

  /**
   * A nested binding made from the view at R.id.T6; reach that view's children through it.
   */
  @NonNull
  public final SuperTextRowBinding searchBarBinding;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final SuperTextView fifthSuperText;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  private MainPageBinding(@NonNull LinearLayout rootView, @NonNull MyTextView titleView,
      @NonNull SuperTextView firstSuperText, @NonNull SuperTextView secondSuperText,
      @NonNull SuperTextView thirdSuperText, @NonNull LinearLayout layout,
      @NonNull MyRecyclerView recyclerView, @NonNull MySwipeRefreshLayout swipeRefresh,
      @NonNull SuperTextView fourthSuperText, @NonNull MyTextView myTextView,
      @NonNull SuperTextRowBinding searchBarBinding, @NonNull EditText inputEdit,
      @NonNull SuperTextView fifthSuperText, @NonNull LinearLayout layoutTwo,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.firstSuperText = firstSuperText;
    this.secondSuperText = secondSuperText;
    this.thirdSuperText = thirdSuperText;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.fourthSuperText = fourthSuperText;
    this.myTextView = myTextView;
    this.searchBarBinding = searchBarBinding;
    this.inputEdit = inputEdit;
    this.fifthSuperText = fifthSuperText;
    this.layoutTwo = layoutTwo;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the inflated root itself. With true it would return
    // the parent, which bind would then try to treat as this layout's root.
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each lookup, a break reports the first gap in order. For example,
    // if b, u and V1 are found but q2 is not, the message names R.id.q2, even if later views are
    // also absent.
    missingId: {
      id = R.id.b;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.u;
      SuperTextView firstSuperText = ViewBindings.findChildViewById(rootView, id);
      if (firstSuperText == null) {
        break missingId;
      }

      id = R.id.V1;
      SuperTextView secondSuperText = ViewBindings.findChildViewById(rootView, id);
      if (secondSuperText == null) {
        break missingId;
      }

      id = R.id.q2;
      SuperTextView thirdSuperText = ViewBindings.findChildViewById(rootView, id);
      if (thirdSuperText == null) {
        break missingId;
      }

      id = R.id.q3;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.N5;
      MySwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.t6;
      SuperTextView fourthSuperText = ViewBindings.findChildViewById(rootView, id);
      if (fourthSuperText == null) {
        break missingId;
      }

      id = R.id.v6;
      MyTextView myTextView = ViewBindings.findChildViewById(rootView, id);
      if (myTextView == null) {
        break missingId;
      }

      id = R.id.T6;
      // Kept as a plain View, because it is only handed on to SuperTextRowBinding.bind below.
      View searchBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (searchBarBinding == null) {
        break missingId;
      }
      // Called only once the view is known to be non-null.
      SuperTextRowBinding binding_searchBarBinding = SuperTextRowBinding.bind(searchBarBinding);

      id = R.id.v7;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.I7;
      SuperTextView fifthSuperText = ViewBindings.findChildViewById(rootView, id);
      if (fifthSuperText == null) {
        break missingId;
      }

      id = R.id.E7;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.J7;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.K7;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The order must match the constructor. Five SuperTextViews and two TextViews share types,
      // so a swapped pair compiles but fills the wrong fields.
      return new MainPageBinding((LinearLayout) rootView, titleView, firstSuperText,
          secondSuperText, thirdSuperText, layout, recyclerView, swipeRefresh, fourthSuperText,
          myTextView, binding_searchBarBinding, inputEdit, fifthSuperText, layoutTwo, firstTextView,
          secondTextView);
    }
    // The resource name is looked up only after a failed check, so a successful bind never
    // resolves names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
