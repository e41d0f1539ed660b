/*
 * Binds an item detail layout with a RelativeLayout root to a footer TextView and to an included
 * toolbar, which gets its own nested ToolbarBinding. inflate builds the tree and hands the root to
 * bind, which finds the toolbar root, binds it, then finds the footer. A missing view ends the
 * work with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allanex.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView footerText;

  /**
   * Nested binding for the included toolbar; its child views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  private ItemDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding toolbarBinding, @NonNull TextView footerText) {
    this.root = rootView;
    this.toolbarBinding = toolbarBinding;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind searches the inflated root; a true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.M0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Q2;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Binding the include can throw by itself, naming a view missing inside the toolbar layout;
      // in that case the footer lookup is never reached.
      ToolbarBinding binding_toolbarBinding = ToolbarBinding.bind(toolbarBinding);

      id = R.id.C7;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed.
      return new ItemDetailBinding((RelativeLayout) rootView, binding_toolbarBinding, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
