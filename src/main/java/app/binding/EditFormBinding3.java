/*
 * Gives typed access to a form layout whose root is a LinearLayout: text views and two edit fields
 * inside a row container. Inflating always goes through bind, which finds each required child by
 * id in order. It either builds the immutable instance or throws naming the first id not found.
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

public final class EditFormBinding3 implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView errorView;

  public final LinearLayout formRow;

  public final EditText nameField;

  public final MyTextView titleView;

  public final EditText emailField;

  public final MyTextView hintView;

  private EditFormBinding3(LinearLayout rootView, MyTextView titleView, EditText nameField,
      EditText emailField, LinearLayout formRow, MyTextView hintView, MyTextView errorView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.nameField = nameField;
    this.emailField = emailField;
    this.formRow = formRow;
    this.hintView = hintView;
    this.errorView = errorView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditFormBinding3 inflate(LayoutInflater inflater) {
    // Convenience path with no parent, so the root gets no parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  public static EditFormBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.H0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since the final step casts it; lookups search its
   * descendants, not rootView itself.
   */
  public static EditFormBinding3 bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // Each lookup first stores its id. So when, for example, the title and name field are found
      // but the email field is not, the exception reports the email field's id.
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

      // Reached only when all six lookups succeeded, so no view field of the result is null.
      return new EditFormBinding3((LinearLayout) rootView, titleView, nameField, emailField,
          formRow, hintView, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
