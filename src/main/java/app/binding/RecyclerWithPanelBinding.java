/*
 * Binds the same recycler and swipe-refresh ids as RecyclerRefreshBinding, plus an included header
 * section bound through ToolbarHeaderBinding. bind resolves L5 and N5 first, then the include at
 * Q7. It passes the include's view to ToolbarHeaderBinding.bind before building the holder on a
 * LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MySwipeRefreshLayout;

public final class RecyclerWithPanelBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for Q7 rather than its View.
   */
  public final ToolbarHeaderBinding includedPanel;

  public final MyRecyclerView recyclerView;

  public final MySwipeRefreshLayout swipeRefresh;

  private RecyclerWithPanelBinding(LinearLayout rootView, ToolbarHeaderBinding includedPanel,
      MyRecyclerView recyclerView, MySwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.includedPanel = includedPanel;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerWithPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerWithPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching; parent is still used for layout params, and the
    // addView below handles attachment.
    View root = inflater.inflate(R.layout.f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerWithPanelBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = R.id.Q7;
      // Taken as a plain View because only the nested bind uses it.
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught here; they leave bind directly, without
      // passing through the missing-id message below.
      ToolbarHeaderBinding binding_includedPanel = ToolbarHeaderBinding.bind(includedPanel);

      return new RecyclerWithPanelBinding((LinearLayout) rootView, binding_includedPanel,
          recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
