/*
 * Gives typed fields for layout R.layout.F under a LinearLayout root, including two
 * MyRecyclerViews and a toolbar wrapped with ToolbarHeaderBinding. Inflate creates the tree and
 * passes its root to bind. Bind checks five ids in order, wraps the view at R.id.Q7, and only then
 * calls the private constructor. Any absent view stops bind with a NullPointerException naming it.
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

import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;

/**
 * 布局 R.layout.F 的视图绑定
 */
public final class RecyclerPageBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final LinearLayout listLayout;

  /**
   * Same type as recyclerView, found by R.id.L5 rather than R.id.k; only the id tells the two
   * apart.
   */
  @NonNull
  public final MyRecyclerView secondRecyclerView;

  @NonNull
  public final MyTextView titleView;

  /**
   * Binding built from the view at R.id.Q7.
   */
  @NonNull
  public final ToolbarHeaderBinding toolbarBinding;

  private RecyclerPageBinding(@NonNull LinearLayout rootView, @NonNull MyRecyclerView recyclerView,
      @NonNull LinearLayout listLayout, @NonNull MyRecyclerView secondRecyclerView,
      @NonNull MyTextView titleView, @NonNull ToolbarHeaderBinding toolbarBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.listLayout = listLayout;
    this.secondRecyclerView = secondRecyclerView;
    this.titleView = titleView;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, the value bind casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.F, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if k and l3 resolve but L5 does not, id is left at R.id.L5 and the exception
    // names it.
    missingId: {
      id = R.id.k;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.l3;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.L5;
      MyRecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = R.id.u6;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.Q7;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Reached only after the null check above.
      ToolbarHeaderBinding binding_toolbarBinding = ToolbarHeaderBinding.bind(toolbarBinding);

      return new RecyclerPageBinding((LinearLayout) rootView, recyclerView, listLayout,
          secondRecyclerView, titleView, binding_toolbarBinding);
    }
    // Only a break reaches here, so id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
