/*
 * Binds a LinearLayout-rooted layout with a header row, a title, a list and two included layouts,
 * one wrapped as InputRowBinding and one as ToolbarHeaderBinding. bind checks the five ids in
 * order and wraps each include as soon as it is found. It then either returns the finished object
 * or throws a NullPointerException naming the first missing id.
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

/** View binding for the layout {@code R.layout.u}. */
public final class HeaderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyRecyclerView itemList;

  /**
   * Wrapper made by InputRowBinding.bind from the view under R.id.j6.
   */
  @NonNull
  public final InputRowBinding toolbarInclude;

  @NonNull
  public final ToolbarHeaderBinding footerInclude;

  private HeaderListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull MyTextView titleText,
      @NonNull MyRecyclerView itemList, @NonNull InputRowBinding toolbarInclude,
      @NonNull ToolbarHeaderBinding footerInclude) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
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
  public static HeaderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false; attaching, if asked for,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.u, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so the exception below names the exact view that was
   * absent. Included views are wrapped only after their null check.
   */
  @NonNull
  public static HeaderListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.p;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.F;
      MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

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
      // If R.id.Q7 then turns out to be missing, this wrapper is discarded and the exception names
      // R.id.Q7.
      InputRowBinding binding_toolbarInclude = InputRowBinding.bind(toolbarInclude);

      id = R.id.Q7;
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_footerInclude = ToolbarHeaderBinding.bind(footerInclude);

      // The cast requires the root to be a LinearLayout.
      return new HeaderListBinding((LinearLayout) rootView, headerLayout, titleText, itemList,
          binding_toolbarInclude, binding_footerInclude);
    }
    // Looks up the name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
