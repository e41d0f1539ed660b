/*
 * Inflates a small layout rooted in a LinearLayout and exposes its single required MyTextView
 * child. Only the three-argument inflate exists, so callers must always state the parent and
 * whether to attach. bind throws if the child is absent or the root is not a LinearLayout.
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
import com.allanex.widget.MyTextView;

public final class LinearMyTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView myText;

  private LinearMyTextBinding(@NonNull LinearLayout rootView, @NonNull MyTextView myText) {
    this.rootView = rootView;
    this.myText = myText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params for the inflated root. Passing attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static LinearMyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.N1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same id as LinearTextBinding but expects a MyTextView, so a plain view of another
   * class under R.id.v7 throws ClassCastException here.
   */
  @NonNull
  public static LinearMyTextBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.v7;
      MyTextView myText = ViewBindings.findChildViewById(rootView, id);
      if (myText == null) {
        break missingId;
      }

      return new LinearMyTextBinding((LinearLayout) rootView, myText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
