/*
 * Binds a FrameLayout-rooted layout inflated from R.layout.R0, exposing a label, a divider View,
 * an OperationHolder and four text views. bind resolves the seven children in declaration order
 * and returns an instance only when every one is found. Otherwise it throws a NullPointerException
 * naming the first missing id. The ids match those in FrameOperationAltBinding; only the layout
 * and the subtitle's declared type differ.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;
import com.allanex.widget.OperationHolder;

public final class FrameOperationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final View divider;

  @NonNull
  public final OperationHolder operationHolder;

  /**
   * Declared as AppCompatTextView, so the view under R.id.J4 in this layout must be that class or
   * a subclass. A plain TextView there makes bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final TextView actionText;

  private FrameOperationBinding(@NonNull FrameLayout rootView, @NonNull TextView label,
      @NonNull View divider, @NonNull OperationHolder operationHolder,
      @NonNull AppCompatTextView subtitle, @NonNull TextView valueText,
      @NonNull MyTextView descText, @NonNull TextView actionText) {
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
   * No-parent shortcut: the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static FrameOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false. When attachToParent is true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.R0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameOperationBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Setting id before each lookup lets the code after this block report exactly which child was
    // absent. When several are absent, only the earliest in this order is reported.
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
      // The assignment casts the generic lookup result, which is where a type mismatch under this
      // id would surface.
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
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

      // Requires the root to be a FrameLayout; any other type throws ClassCastException here.
      return new FrameOperationBinding((FrameLayout) rootView, label, divider, operationHolder,
          subtitle, valueText, descText, actionText);
    }
    // Only a break reaches this line. The resource name goes into the message, and an id these
    // resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
