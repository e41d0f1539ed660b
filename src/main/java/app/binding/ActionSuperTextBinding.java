/*
 * Wraps a layout whose root is a RelativeLayout holding one SuperTextView, giving typed access to
 * both. Either inflate overload builds the view tree and hands it to bind. bind finds the child by
 * id and fails with a NullPointerException naming that id if it is absent. Otherwise it creates
 * the instance through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class ActionSuperTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView superText;

  private ActionSuperTextBinding(@NonNull RelativeLayout rootView,
      @NonNull SuperTextView superText) {
    this.rootView = rootView;
    this.superText = superText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSuperTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSuperTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching is
    // left to the next step, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.L0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSuperTextBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.z0;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ActionSuperTextBinding((RelativeLayout) rootView, superText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
