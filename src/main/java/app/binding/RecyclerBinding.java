/*
 * Binds a layout whose root is a LinearLayout, holding a MyRecyclerView and an included view that
 * is wrapped in its own ToolbarHeaderBinding and exposed as footer. The inflate overloads create
 * the tree and pass it to bind. bind finds the list, then the included view, and throws a
 * NullPointerException naming the first absent id. Only after both are found does it build the
 * nested binding and call the private constructor.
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

public final class RecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView recyclerView;

  /**
   * Holds a nested binding for the included view, not the view itself; ToolbarHeaderBinding.bind
   * builds it during this class's bind.
   */
  @NonNull
  public final ToolbarHeaderBinding footer;

  private RecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecyclerView recyclerView, @NonNull ToolbarHeaderBinding footer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the optional addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Q7;
      // Typed as a plain View because it is handed whole to ToolbarHeaderBinding.bind. Only its presence
      // is checked here.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarHeaderBinding.bind never receives null.
      ToolbarHeaderBinding binding_footer = ToolbarHeaderBinding.bind(footer);

      // The root is cast to LinearLayout, matching getRoot's return type; a root of another type
      // throws ClassCastException.
      return new RecyclerBinding((LinearLayout) rootView, recyclerView, binding_footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
