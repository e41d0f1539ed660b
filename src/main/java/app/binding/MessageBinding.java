/*
 * Wraps a LinearLayout root holding one required text view under R.id.z0. It has no inflate method
 * and can only be built from an existing view through bind; a missing id ends in a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

/** View binding for a layout holding a single text view. */
public final class MessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView messageText;

  private MessageBinding(@NonNull LinearLayout rootView, @NonNull MyTextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * SearchHeaderBinding uses this for its included view. The passed root must be a LinearLayout,
   * or the cast below fails.
   */
  @NonNull
  public static MessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.z0;
      MyTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new MessageBinding((LinearLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
