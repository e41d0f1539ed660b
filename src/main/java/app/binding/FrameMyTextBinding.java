/*
 * Wraps an already inflated frame whose two required children, a MyTextView and a TextView, are
 * looked up once by id and kept as final fields. There is no inflate method, so callers must
 * inflate the view elsewhere and pass it to bind. bind either returns a fully populated binding or
 * throws.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class FrameMyTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyTextView myText;

  @NonNull
  public final TextView textView;

  private FrameMyTextBinding(@NonNull FrameLayout rootView, @NonNull MyTextView myText,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.myText = myText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout, because the constructor call casts it. The lookups run in
   * order: if R.id.z0 is found but R.id.z7 is not, id still holds R.id.z7 at the break, so the
   * message names it.
   */
  @NonNull
  public static FrameMyTextBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.z0;
      MyTextView myText = ViewBindings.findChildViewById(rootView, id);
      if (myText == null) {
        break missingId;
      }

      id = R.id.z7;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FrameMyTextBinding((FrameLayout) rootView, myText, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
