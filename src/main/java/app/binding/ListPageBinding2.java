/*
 * Binds a LinearLayout root holding one list and two included layouts, wrapped as InputRowBinding
 * and ToolbarHeaderBinding. Both inflate methods end in bind, which checks R.id.L5, R.id.j6 and
 * R.id.Q7 in that order and throws a NullPointerException naming the first one absent.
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

/** View binding for the layout {@code R.layout.l0}. */
public final class ListPageBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView itemList;

  @NonNull
  public final InputRowBinding toolbarInclude;

  @NonNull
  public final ToolbarHeaderBinding footerInclude;

  private ListPageBinding2(@NonNull LinearLayout rootView, @NonNull MyRecyclerView itemList,
      @NonNull InputRowBinding toolbarInclude, @NonNull ToolbarHeaderBinding footerInclude) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.toolbarInclude = toolbarInclude;
    this.footerInclude = footerInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the result is the layout's own root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.l0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in "id".
    int id;
    // If R.id.L5 resolves but R.id.j6 does not, control leaves here with id equal to R.id.j6, and
    // the message names it.
    missingId: {
      id = R.id.L5;
      MyRecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.j6;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      InputRowBinding binding_toolbarInclude = InputRowBinding.bind(toolbarInclude);

      id = R.id.Q7;
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      // Built only after the null check, so the wrapper never receives null.
      ToolbarHeaderBinding binding_footerInclude = ToolbarHeaderBinding.bind(footerInclude);

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ListPageBinding2((LinearLayout) rootView, itemList, binding_toolbarInclude,
          binding_footerInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
