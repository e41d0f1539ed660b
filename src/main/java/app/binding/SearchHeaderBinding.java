/*
 * Binds a RelativeLayout root holding a text view and an included layout wrapped as
 * MessageBinding. bind checks R.id.S2 and then R.id.C7. The include is wrapped before the second
 * check, so a missing R.id.z0 inside it makes MessageBinding.bind throw with that id before
 * R.id.C7 is looked at.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

/** View binding for the layout {@code R.layout.O0}. */
public final class SearchHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding made by MessageBinding.bind from the view under R.id.S2; its messageText holds
   * the included text view.
   */
  @NonNull
  public final MessageBinding includeBinding;

  @NonNull
  public final TextView labelText;

  private SearchHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull MessageBinding includeBinding, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.includeBinding = includeBinding;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns this layout's root, not the parent, because attachToRoot is false; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.O0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.S2;
      View includeBinding = ViewBindings.findChildViewById(rootView, id);
      if (includeBinding == null) {
        break missingId;
      }
      // MessageBinding.bind casts the included view to LinearLayout, so the include must have that
      // root type as well.
      MessageBinding binding_includeBinding = MessageBinding.bind(includeBinding);

      id = R.id.C7;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast fails unless the root is a RelativeLayout.
      return new SearchHeaderBinding((RelativeLayout) rootView, binding_includeBinding, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
