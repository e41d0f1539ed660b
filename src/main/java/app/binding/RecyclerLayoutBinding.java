/*
 * Gives typed access to a layout whose root is a FrameLayout, holding a RelativeLayout, a
 * MyRecyclerView, SuperTextView and text views, and an included toolbar wrapped as a
 * ToolbarHeaderBinding. Both inflate overloads end in bind, which checks the children in a fixed
 * order and throws on the first one absent. rootRelative is found by lookup, so it is a view below
 * the root, not the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;

public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rootRelative;

  @NonNull
  public final SuperTextView headerView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final MyTextView emptyText;

  @NonNull
  public final SuperTextView footerView;

  /**
   * Built from the view under the Q7 ID, which is the same ID FormEditBinding uses for its
   * included toolbar.
   */
  @NonNull
  public final ToolbarHeaderBinding toolbarInclude;

  private RecyclerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout rootRelative, @NonNull SuperTextView headerView,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull MyRecyclerView recyclerView, @NonNull MyTextView emptyText,
      @NonNull SuperTextView footerView, @NonNull ToolbarHeaderBinding toolbarInclude) {
    this.rootView = rootView;
    this.rootRelative = rootRelative;
    this.headerView = headerView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.footerView = footerView;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater; passing attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the failing ID. For example, if H
    // and T are found but e2 is not, the message names the e2 ID.
    missingId: {
      id = R.id.H;
      RelativeLayout rootRelative = ViewBindings.findChildViewById(rootView, id);
      if (rootRelative == null) {
        break missingId;
      }

      id = R.id.T;
      SuperTextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.e2;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.f5;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.e7;
      MyTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.z7;
      SuperTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.Q7;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The toolbar is looked up last, so a missing toolbar is reported only when every earlier
      // child exists. The included view is wrapped here, before the constructor runs.
      ToolbarHeaderBinding binding_toolbarInclude = ToolbarHeaderBinding.bind(toolbarInclude);

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new RecyclerLayoutBinding((FrameLayout) rootView, rootRelative, headerView,
          firstLabel, secondLabel, recyclerView, emptyText, footerView, binding_toolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
