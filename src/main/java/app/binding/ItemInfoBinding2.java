/*
 * Binds an info item layout with a FrameLayout root to its text views, an action container, a
 * MyTextView and an OperationHolder. inflate builds the tree and passes its root to bind. bind
 * looks up each view by id in a fixed order and builds the binding only when all are found.
 * Otherwise it throws a NullPointerException naming the first id that returned null. Several
 * constructor arguments are stored under different field names, so the argument order in bind must
 * match the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allanex.R;
import com.allanex.widget.MyTextView;
import com.allanex.widget.OperationHolder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemInfoBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MyTextView infoText;

  /**
   * Filled from the view with id E1, which must be an OperationHolder or the cast in bind fails.
   */
  @NonNull
  public final OperationHolder operationHolder;

  @NonNull
  public final TextView subtitleText;

  /**
   * Arguments are stored under other names: badgeView becomes badgeText, buttonsContainer becomes
   * actionContainer, detailText becomes statusText, idText becomes titleText and operationLayout
   * becomes operationHolder.
   */
  private ItemInfoBinding2(@NonNull FrameLayout rootView, @NonNull TextView badgeView,
      @NonNull LinearLayout buttonsContainer, @NonNull TextView detailText,
      @NonNull TextView idText, @NonNull MyTextView infoText, @NonNull OperationHolder operationLayout,
      @NonNull TextView subtitleText) {
    this.root = rootView;
    this.badgeText = badgeView;
    this.actionContainer = buttonsContainer;
    this.statusText = detailText;
    this.titleText = idText;
    this.infoText = infoText;
    this.operationHolder = operationLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemInfoBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the FrameLayout root; attaching is done below and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.w1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Z0;
      // The local idText ends up in the titleText field, through the constructor's idText
      // parameter.
      TextView idText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.E1;
      // The cast throws ClassCastException if the view with id E1 is not an OperationHolder.
      OperationHolder operationLayout = (OperationHolder) ViewBindings.findChildViewById(rootView, id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.d2;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.n2;
      LinearLayout actionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.J4;
      TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.y6;
      MyTextView infoText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.x7;
      // This view is passed as the constructor's detailText argument and stored as statusText.
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Order follows the constructor: badgeText, actionContainer, statusText for detailText, then
      // idText, which becomes titleText.
      return new ItemInfoBinding2((FrameLayout) rootView, badgeText, actionContainer,
          statusText, idText, infoText, operationLayout, subtitleText);
    }
    // id names the lookup that failed, for example R.id.n2 if the action container was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
