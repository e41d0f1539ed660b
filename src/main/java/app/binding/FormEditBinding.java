/*
 * Gives typed access to the views of a form layout whose root is a LinearLayout, including a
 * nested toolbar binding. Both inflate overloads end in bind, which checks each required child in
 * a fixed order and throws on the first one missing, so a built instance never holds a null field.
 * The included toolbar is wrapped in its own ToolbarHeaderBinding rather than stored as a raw
 * view. The private constructor fixes all fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.ConfirmButton;
import com.allanex.widget.MyTextView;

public final class FormEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, exposed publicly; bind fills it by casting the root, not
   * by a lookup.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final RelativeLayout firstRow;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final RelativeLayout thirdRow;

  @NonNull
  public final ConfirmButton confirmButton;

  /**
   * Holds the ToolbarHeaderBinding built from the view found under the Q7 ID, not that view
   * itself.
   */
  @NonNull
  public final ToolbarHeaderBinding toolbarInclude;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  private FormEditBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentRoot,
      @NonNull EditText nameInput, @NonNull EditText phoneInput, @NonNull EditText emailInput,
      @NonNull EditText addressInput, @NonNull EditText noteInput, @NonNull EditText codeInput,
      @NonNull ImageView avatarImage, @NonNull ImageView iconImage, @NonNull MyTextView titleText,
      @NonNull RelativeLayout firstRow, @NonNull RelativeLayout secondRow,
      @NonNull RelativeLayout thirdRow, @NonNull ConfirmButton confirmButton,
      @NonNull ToolbarHeaderBinding toolbarInclude, @NonNull MyTextView subtitleText,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.nameInput = nameInput;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
    this.addressInput = addressInput;
    this.noteInput = noteInput;
    this.codeInput = codeInput;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.confirmButton = confirmButton;
    this.toolbarInclude = toolbarInclude;
    this.subtitleText = subtitleText;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. Passing
    // parent still lets the inflater build layout params for the root. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.I, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditBinding bind(@NonNull View rootView) {
    // The root is taken by a cast rather than a lookup. Because this runs before the labelled
    // block, a root that is not a LinearLayout fails here with ClassCastException before any child
    // is searched.
    LinearLayout contentRoot = (LinearLayout) rootView;
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that was not found. For
    // example, if all six EditText lookups succeed but the c3 lookup returns null, id still holds
    // the c3 ID and the message names that view.
    missingId: {
      id = R.id.p1;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.q1;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.u1;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.v1;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.z1;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.A1;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.c3;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.W2;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.s5;
      MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.W5;
      RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.Y5;
      RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.Z5;
      RelativeLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.g6;
      ConfirmButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.Q7;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, and the field stores that binding. The
      // lookups after this one run only once it returns.
      ToolbarHeaderBinding binding_toolbarInclude = ToolbarHeaderBinding.bind(toolbarInclude);

      id = R.id.V7;
      MyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.X7;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.n8;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.b8;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // rootView and contentRoot both receive the same root object.
      return new FormEditBinding((LinearLayout) rootView, contentRoot, nameInput, phoneInput,
          emailInput, addressInput, noteInput, codeInput, avatarImage, iconImage, titleText,
          firstRow, secondRow, thirdRow, confirmButton, binding_toolbarInclude, subtitleText,
          labelOne, labelTwo, labelThree);
    }
    // This point is reached only by a break, never after a successful return. getResourceName
    // turns the stored ID into its resource name so that the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
