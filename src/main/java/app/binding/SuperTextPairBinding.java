/*
 * Binds a RelativeLayout root to two LinearLayouts and two SuperTextViews held in typed fields.
 * The inflate overloads build the tree and call bind. bind finds the four children in a fixed
 * order and throws a NullPointerException naming the first id it cannot resolve. Once all four are
 * found, the private constructor stores them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class SuperTextPairBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as LinearLayout, both here and in the lookup in bind, so callers get LinearLayout
   * methods only.
   */
  @NonNull
  public final LinearLayout recyclerView;

  @NonNull
  public final SuperTextView firstSuperText;

  @NonNull
  public final SuperTextView recyclerSuperText;

  private SuperTextPairBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout recyclerView,
      @NonNull SuperTextView firstSuperText, @NonNull SuperTextView recyclerSuperText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.firstSuperText = firstSuperText;
    this.recyclerSuperText = recyclerSuperText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTextPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperTextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.J0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperTextPairBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.u0;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.i3;
      LinearLayout recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // By this point both layouts were found; if this SuperTextView is missing, id holds R.id.n4
      // and the later lookup is skipped.
      id = R.id.n4;
      SuperTextView firstSuperText = ViewBindings.findChildViewById(rootView, id);
      if (firstSuperText == null) {
        break missingId;
      }

      id = R.id.l6;
      SuperTextView recyclerSuperText = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSuperText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, else it throws ClassCastException.
      return new SuperTextPairBinding((RelativeLayout) rootView, contentLayout, recyclerView,
          firstSuperText, recyclerSuperText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
