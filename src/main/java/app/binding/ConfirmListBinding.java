/*
 * Binds a LinearLayout screen holding a ConfirmButton2, a MyRecyclerView and an included layout,
 * keeping one typed reference to each. bind resolves the three IDs in a fixed order. It wraps the
 * included part with ToolbarHeaderBinding.bind, so content exposes that layout's own fields rather
 * than a bare View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.allanex.R;
import com.allanex.widget.ConfirmButton2;
import com.allanex.widget.MyRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConfirmButton2 confirmButton;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final ToolbarHeaderBinding content;

  private ConfirmListBinding(@NonNull LinearLayout rootView,
      @NonNull ConfirmButton2 confirmButton, @NonNull MyRecyclerView recyclerView,
      @NonNull ToolbarHeaderBinding content) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.recyclerView = recyclerView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the ID in id before its lookup, so after a break id still names the view
      // that was not found. For example, if s0 is found but L5 is absent, id holds R.id.L5 at the
      // break.
      id = R.id.s0;
      ConfirmButton2 confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Q7;
      // The footer is an included layout. Its root is found here as a plain View, and
      // ToolbarHeaderBinding.bind resolves its children, which fails separately if one is missing.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_content = ToolbarHeaderBinding.bind(content);

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException, after all children were found.
      return new ConfirmListBinding((LinearLayout) rootView, confirmButton, recyclerView,
          binding_content);
    }
    // getResourceName turns the numeric ID into its package, type and entry name for the message;
    // it throws Resources.NotFoundException instead if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
