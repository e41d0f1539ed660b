/*
 * Wraps a RelativeLayout root with a single SuperTextView child, exposed as superTextView. The
 * inflate overloads build the tree and call bind. bind looks up the one child by id and throws a
 * NullPointerException naming that id if it is absent. Otherwise it creates the instance through
 * the private constructor.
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

public final class SuperTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView superTextView;

  private SuperTextBinding(@NonNull RelativeLayout rootView,
      @NonNull SuperTextView superTextView) {
    this.rootView = rootView;
    this.superTextView = superTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here; the root is added on the next line
    // only when attachToParent is true, so a null parent with true throws there.
    View root = inflater.inflate(R.layout.s1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperTextBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      // With a single lookup, a failure always reports R.id.a.
      id = R.id.a;
      SuperTextView superTextView = ViewBindings.findChildViewById(rootView, id);
      if (superTextView == null) {
        break missingId;
      }

      return new SuperTextBinding((RelativeLayout) rootView, superTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
