/*
 * Wraps an already inflated frame holding a SuperTextView and a TextView, found by id and kept as
 * final fields. It looks up the same two ids as FrameMyTextBinding but expects a SuperTextView at
 * the first. With no inflate method, bind is the only entry point, and it returns a complete
 * binding or throws.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class FrameSuperTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SuperTextView superText;

  @NonNull
  public final TextView textView;

  private FrameSuperTextBinding(@NonNull FrameLayout rootView, @NonNull SuperTextView superText,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.superText = superText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout for the final cast. If the first child is absent, the second is
   * never looked up, and the message names R.id.z0.
   */
  @NonNull
  public static FrameSuperTextBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.z0;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      id = R.id.z7;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FrameSuperTextBinding((FrameLayout) rootView, superText, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
