/*
 * Types the views of an input row whose LinearLayout root also serves as its container. An
 * ImageView, a TextView and an EditText are looked up by ID, while container is taken from the
 * root itself. bind is the only entry point, so the caller supplies a root that is already
 * inflated.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.allanex.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout container;

  private InputRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView textView, @NonNull EditText input, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.icon = icon;
    this.textView = textView;
    this.input = input;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d0;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Q0;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // R.id.i6 is also the ID of SearchPanelBinding's searchInput. Each bind searches only
      // beneath its own root, so one layout's lookup does not find the other's view.
      id = R.id.i6;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The root layout doubles as the container view.
      LinearLayout container = (LinearLayout) rootView;

      // container and getRoot() therefore return the same object. No lookup is made for container,
      // so it can never cause the missing-ID error, and both casts fail together if the root is
      // not a LinearLayout.
      return new InputRowBinding((LinearLayout) rootView, icon, textView, input, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
