/*
 * Binds a FrameLayout-rooted layout holding a label, a divider View, an OperationHolder and four
 * more text views. inflate creates the layout from R.layout.Q0. bind resolves the seven children
 * in declaration order and builds the instance only when all of them exist. A missing child ends
 * the lookup with a NullPointerException naming its id. FrameOperationBinding looks up the same
 * seven ids but binds R.layout.R0 and types the subtitle as AppCompatTextView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;
import com.allanex.widget.OperationHolder;

public final class FrameOperationAltBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * Typed only as View, so a view of any class under this id is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final OperationHolder operationHolder;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final TextView actionText;

  private FrameOperationAltBinding(@NonNull FrameLayout rootView, @NonNull TextView label,
      @NonNull View divider, @NonNull OperationHolder operationHolder,
      @NonNull TextView subtitle, @NonNull TextView valueText, @NonNull MyTextView descText,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.label = label;
    this.divider = divider;
    this.operationHolder = operationHolder;
    this.subtitle = subtitle;
    this.valueText = valueText;
    this.descText = descText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no layout params from a container.
   */
  @NonNull
  public static FrameOperationAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameOperationAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's root. When attachToParent is
    // true the view is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.Q0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameOperationAltBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // id is updated before each lookup, so after a break it names the first missing child in this
    // order.
    missingId: {
      id = R.id.z0;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.V0;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.n2;
      OperationHolder operationHolder = ViewBindings.findChildViewById(rootView, id);
      if (operationHolder == null) {
        break missingId;
      }

      id = R.id.J4;
      // Declared as TextView, so a TextView subclass such as AppCompatTextView under R.id.J4 also
      // matches.
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.j5;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.S5;
      MyTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.x7;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException after all lookups
      // have passed.
      return new FrameOperationAltBinding((FrameLayout) rootView, label, divider, operationHolder,
          subtitle, valueText, descText, actionText);
    }
    // Reached only through a break. getResourceName converts the id for the message and throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
