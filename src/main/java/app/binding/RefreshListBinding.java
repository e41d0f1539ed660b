/*
 * Gives typed fields for layout R.layout.d under a LinearLayout root: a header, four text views, a
 * recycler inside a swipe-refresh view, and a toolbar. Inflate creates the tree and hands the root
 * to bind. Bind checks each id in a fixed order, wraps the view at R.id.Q7 with
 * ToolbarHeaderBinding, and passes all results to the private constructor. A missing view stops
 * bind with a NullPointerException that names it, so callers never receive a partly filled
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MySwipeRefreshLayout;
import com.allanex.widget.MyTextView;

/**
 * 布局 R.layout.d 的视图绑定
 */
public final class RefreshListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout found by R.id.H, separate from the LinearLayout root.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final MySwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  /**
   * Nested binding built from the view found at R.id.Q7, not the view itself.
   */
  @NonNull
  public final ToolbarHeaderBinding toolbarBinding;

  private RefreshListBinding(@NonNull LinearLayout rootView, @NonNull
      RelativeLayout headerLayout, @NonNull MyTextView titleView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull MyRecyclerView recyclerView,
      @NonNull MySwipeRefreshLayout swipeRefresh, @NonNull TextView thirdTextView,
      @NonNull TextView fourthTextView, @NonNull ToolbarHeaderBinding toolbarBinding) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleView = titleView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; the caller adds it wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than the inflater keeps root as the layout's own root for
    // bind.
    View root = inflater.inflate(R.layout.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves id at the failing lookup. For example, if H, M0 and l1 are found but m1 is
    // missing, the exception names R.id.m1, and the recycler, refresh and toolbar lookups never
    // run.
    missingId: {
      id = R.id.H;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.M0;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.m1;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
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

      id = R.id.O6;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.P6;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.Q7;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Runs only once the toolbar view is known to be non-null.
      ToolbarHeaderBinding binding_toolbarBinding = ToolbarHeaderBinding.bind(toolbarBinding);

      // Arguments are positional; the four TextViews are interchangeable to the compiler, so their
      // order must follow the constructor.
      return new RefreshListBinding((LinearLayout) rootView, headerLayout, titleView,
          firstTextView, secondTextView, recyclerView, swipeRefresh, thirdTextView, fourthTextView,
          binding_toolbarBinding);
    }
    // Resolves the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
