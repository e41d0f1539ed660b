/*
 * Binds the form layout's seven required children to typed public fields. inflate builds the view
 * tree from R.layout.I1 and passes the root to bind. bind looks up each id in turn and throws a
 * NullPointerException naming the first one that is absent. On success the root is cast to
 * LinearLayout and stored with the children in an immutable holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class EditTextFormBinding implements ViewBinding {
  /**
   * Returned by getRoot; the constructor is private, so values arrive only through bind.
   */
  private final LinearLayout rootView;

  public final ImageView avatar;

  public final TextView hintView;

  public final EditText input;

  public final LinearLayout inputContainer;

  public final TextView nameView;

  public final MyTextView statusView;

  public final MyTextView titleView;

  private EditTextFormBinding(LinearLayout rootView, ImageView avatar, TextView hintView,
      EditText input, LinearLayout inputContainer, TextView nameView, MyTextView statusView,
      MyTextView titleView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.hintView = hintView;
    this.input = input;
    this.inputContainer = inputContainer;
    this.nameView = nameView;
    this.statusView = statusView;
    this.titleView = titleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditTextFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params even when not attaching; it must be non-null when
   * attachToParent is true.
   */
  public static EditTextFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.I1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditTextFormBinding bind(View rootView) {
    int id;
    // The labeled block is a single exit for every missing id. break skips the constructor call
    // and lands on the throw below, with id still set to the failed lookup.
    missingId: {
      id = R.id.Q;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.d0;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.Q0;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.X0;
      MyTextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.i6;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.k6;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.C7;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout; it runs
      // only after every lookup succeeds.
      return new EditTextFormBinding((LinearLayout) rootView, avatar, hintView, input,
          inputContainer, nameView, statusView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
