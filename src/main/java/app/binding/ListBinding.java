/*
 * Gives typed access to a LinearLayout holding a recycler view and a nested input row. bind finds
 * the recycler, then the row's container, then builds the row's own binding from that container
 * before creating the instance. A missing child stops it with an exception naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allanex.R;
import com.allanex.widget.MyRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyRecyclerView recyclerView;

  /**
   * A nested binding rather than a view; its views are reached through it.
   */
  public final InputRowBinding footerBinding;

  private ListBinding(LinearLayout rootView, MyRecyclerView recyclerView,
      InputRowBinding footerBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.footerBinding = footerBinding;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.Q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListBinding bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.L5;
      MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.j6;
      // Kept as a plain View because it is only the root handed to the nested binding.
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // Runs only after the container is found, so the nested bind never receives null from here.
      InputRowBinding footerBinding_ = InputRowBinding.bind(footerBinding);

      return new ListBinding((LinearLayout) rootView, recyclerView, footerBinding_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
