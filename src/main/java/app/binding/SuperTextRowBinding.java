/*
 * Wraps a LinearLayout containing a SuperTextView under ID S6. It has no inflate, so it is built
 * only by calling bind on a view already in a tree, as DetailFormBinding, EditFormBinding2 and
 * ToolbarHeaderBinding do for their includes.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class SuperTextRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView superText;

  @NonNull
  public final LinearLayout contentLayout;

  private SuperTextRowBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView superText,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.superText = superText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * If S6 is missing, the NullPointerException names S6 and passes up through the calling bind
   * unchanged.
   */
  @NonNull
  public static SuperTextRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.S6;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      // Same object as rootView. The cast comes after the lookup, so a root that is not a
      // LinearLayout but has S6 throws ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new SuperTextRowBinding((LinearLayout) rootView, superText, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
