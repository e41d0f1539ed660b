/*
 * Gives typed access to a form layout whose root is a LinearLayout: labels, two edit fields, a row
 * container and a counter text view. inflate creates the tree and passes it to bind, which checks
 * each required child by id in a fixed order. bind either returns a fully populated instance or
 * throws naming the first missing id. Nothing is looked up again afterwards, so callers keep the
 * instance for as long as they use the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.allanex.R;
import com.allanex.widget.MyTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView counterView;

  public final MyTextView errorView;

  public final LinearLayout formRow;

  public final EditText nameField;

  public final MyTextView titleView;

  public final EditText emailField;

  public final MyTextView hintView;

  private FormBinding(LinearLayout rootView, MyTextView titleView, EditText nameField,
      EditText emailField, LinearLayout formRow, MyTextView hintView, MyTextView errorView,
      MyTextView counterView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.nameField = nameField;
    this.emailField = emailField;
    this.formRow = formRow;
    this.hintView = hintView;
    this.errorView = errorView;
    this.counterView = counterView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. The root is added to it by addView only if
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.G0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormBinding bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // Lookup order matters for the error: with both the hint and the counter missing, bind
      // breaks at the hint and the counter's id is never checked.
      id = R.id.b;
      MyTextView titleView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.s1;
      EditText nameField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.y1;
      EditText emailField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.f2;
      LinearLayout formRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formRow == null) {
        break missingId;
      }

      id = R.id.g3;
      MyTextView hintView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.Y3;
      MyTextView errorView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The counter is the last required child; its absence alone still fails the whole bind.
      id = R.id.W7;
      MyTextView counterView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      return new FormBinding((LinearLayout) rootView, titleView, nameField, emailField, formRow,
          hintView, errorView, counterView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
