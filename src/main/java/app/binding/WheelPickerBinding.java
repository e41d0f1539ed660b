/*
 * Binds a picker layout to typed fields: a title, confirm and cancel text views, and two WheelView
 * columns. inflate loads the layout and calls bind, which looks up five ids in order. The first
 * absent id ends bind with a NullPointerException naming it. Otherwise the LinearLayout root and
 * the five views go to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.allanex.R;

public final class WheelPickerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView cancelView;

  public final TextView confirmView;

  /**
   * Found under id Z3, while minuteWheel comes from S8; both must be WheelView instances or the
   * assignment in bind throws ClassCastException.
   */
  public final WheelView hourWheel;

  public final WheelView minuteWheel;

  public final TextView titleView;

  private WheelPickerBinding(LinearLayout rootView, TextView cancelView, TextView confirmView,
      WheelView hourWheel, WheelView minuteWheel, TextView titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.hourWheel = hourWheel;
    this.minuteWheel = minuteWheel;
    this.titleView = titleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WheelPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, the call fails at addView; the inflater receives
   * parent only for layout params.
   */
  public static WheelPickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.J1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WheelPickerBinding bind(View rootView) {
    int id;
    // Every failed lookup breaks to the code after this block, with id holding the view that was
    // not found.
    missingId: {
      id = R.id.S;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.X0;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.h3;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.Z3;
      WheelView hourWheel = ViewBindings.findChildViewById(rootView, id);
      if (hourWheel == null) {
        break missingId;
      }

      id = R.id.S8;
      WheelView minuteWheel = ViewBindings.findChildViewById(rootView, id);
      if (minuteWheel == null) {
        break missingId;
      }

      return new WheelPickerBinding((LinearLayout) rootView, cancelView, confirmView, hourWheel,
          minuteWheel, titleView);
    }
    // getResourceName expands that id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
