/*
 * Binds layout l through the same inflate-then-bind path, casting the LinearLayout root first and
 * then checking eleven child IDs in a fixed order. Many of these IDs also appear in
 * DetailFormBinding but map to different fields or types. For example, K1 is a LinearLayout row1
 * here but a RelativeLayout row there, and N7 is footerView here but actionView there. Code that
 * handles both layouts therefore cannot treat an ID as meaning the same field in each. The
 * included row sits under U6 here, not T6.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class EditFormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText input1;

  @NonNull
  public final EditText input2;

  @NonNull
  public final EditText input3;

  @NonNull
  public final EditText input4;

  @NonNull
  public final SuperTextRowBinding includeBinding;

  /**
   * Same object as the root, taken from the cast rather than from a lookup, so this field and
   * getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final MyTextView footerView;

  @NonNull
  public final MyTextView label1;

  @NonNull
  public final MyTextView label2;

  /**
   * Called only from bind, after every argument has passed its null check.
   */
  private EditFormBinding2(@NonNull LinearLayout rootView, @NonNull EditText input1,
      @NonNull EditText input2, @NonNull EditText input3, @NonNull EditText input4,
      @NonNull SuperTextRowBinding includeBinding, @NonNull LinearLayout container,
      @NonNull LinearLayout row1, @NonNull LinearLayout row2, @NonNull MyTextView titleView,
      @NonNull MyTextView footerView, @NonNull MyTextView label1, @NonNull MyTextView label2) {
    this.rootView = rootView;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.input4 = input4;
    this.includeBinding = includeBinding;
    this.container = container;
    this.row1 = row1;
    this.row2 = row2;
    this.titleView = titleView;
    this.footerView = footerView;
    this.label1 = label1;
    this.label2 = label2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflated view unattached and adds it by hand, so bind receives the layout's root.
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so after a break the value names exactly the missing
    // view, and the lookups after it are skipped.
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a LinearLayout throws ClassCastException even
      // when every child is present.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.Q;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.r1;
      EditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.t1;
      EditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.w1;
      EditText input3 = ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.x1;
      EditText input4 = ViewBindings.findChildViewById(rootView, id);
      if (input4 == null) {
        break missingId;
      }

      id = R.id.K1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.S4;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.W4;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.g6;
      MyTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.U6;
      // The include at U6 is found as a View and bound by SuperTextRowBinding.bind, which throws
      // its own exception naming S6 if the include lacks that child.
      View includeBinding = ViewBindings.findChildViewById(rootView, id);
      if (includeBinding == null) {
        break missingId;
      }
      SuperTextRowBinding binding_includeBinding = SuperTextRowBinding.bind(includeBinding);

      id = R.id.N7;
      MyTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new EditFormBinding2((LinearLayout) rootView, input1, input2, input3, input4,
          binding_includeBinding, container, row1, row2, titleView, footerView, label1, label2);
    }
    // Example: if every ID up to K1 is found but S4 is not, id holds S4. The message then carries
    // S4's resource name, and W4, g6, U6 and N7 are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
