/*
 * Gives typed access to a settings layout whose root is a LinearLayout: a header text, five
 * buttons and a nested toolbar header binding. inflate creates the tree and hands it to bind,
 * which checks every required child by id in order. The nested binding is built last, from the
 * child found under its id. Any missing child makes bind throw with that child's resource name
 * instead of returning.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding2 implements ViewBinding {
  private final LinearLayout rootView;

  public final SuperTextView fifthButton;

  public final SuperTextView firstButton;

  public final SuperTextView fourthButton;

  public final TextView headerText;

  public final SuperTextView secondButton;

  /**
   * A nested binding, not a view; its own views are reached through it.
   */
  public final ToolbarHeaderBinding settingsRow;

  public final SuperTextView thirdButton;

  private SettingsBinding2(LinearLayout rootView, TextView headerText, SuperTextView firstButton,
      SuperTextView secondButton, SuperTextView thirdButton, SuperTextView fourthButton,
      SuperTextView fifthButton, ToolbarHeaderBinding settingsRow) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.settingsRow = settingsRow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding2 inflate(LayoutInflater inflater) {
    // Shortcut with no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  public static SettingsBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBinding2 bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // id is set before every lookup so a break reports the one that failed. For example, if the
      // header and first two buttons are found but the third is not, the message names the third
      // button's id.
      id = R.id.j;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.B;
      SuperTextView firstButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.C;
      SuperTextView secondButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.F0;
      SuperTextView thirdButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.I2;
      SuperTextView fourthButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.y6;
      SuperTextView fifthButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.Q7;
      View settingsRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsRow == null) {
        break missingId;
      }
      // Built only after its container was found; the container is passed as the nested binding's
      // root.
      ToolbarHeaderBinding settingsRow_ = ToolbarHeaderBinding.bind(settingsRow);

      return new SettingsBinding2((LinearLayout) rootView, headerText, firstButton, secondButton, thirdButton, fourthButton, fifthButton, settingsRow_);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
