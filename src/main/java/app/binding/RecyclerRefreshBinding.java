/*
 * Binds a list layout with a MyRecyclerView and a MySwipeRefreshLayout under a LinearLayout root.
 * inflate passes the root to bind, which requires both ids. If one is missing, bind throws a
 * NullPointerException naming it; otherwise it stores both views in an immutable holder.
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

public final class RecyclerRefreshBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyRecyclerView recyclerView;

  public final MySwipeRefreshLayout swipeRefresh;

  private RecyclerRefreshBinding(LinearLayout rootView, MyRecyclerView recyclerView,
      MySwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerRefreshBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; when attachToParent is true, it must be
   * non-null for addView.
   */
  public static RecyclerRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.t0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerRefreshBinding bind(View rootView) {
    int id;
    // Breaking out of this block skips the constructor and lands on the throw that reports id.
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

      // Cast after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new RecyclerRefreshBinding((LinearLayout) rootView, recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
