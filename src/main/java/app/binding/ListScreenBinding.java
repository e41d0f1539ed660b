/*
 * Binds layout N. bind looks up a confirm button, a frame, a title, a status text, two recycler
 * lists and the header include at Q7, then builds one holder whose getRoot is the LinearLayout
 * root. The header is wrapped by ToolbarHeaderBinding, which wraps its own SuperTextRowBinding, so
 * a view missing at either nested level also aborts this bind. Any missing ID ends in a
 * NullPointerException carrying that ID's name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.ConfirmButton2;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConfirmButton2 confirmButton;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final MyRecyclerView list1;

  @NonNull
  public final MyRecyclerView list2;

  /**
   * Nested holder for the include at Q7; its fields reach the header's views, and through them the
   * inner row, without another lookup.
   */
  @NonNull
  public final ToolbarHeaderBinding headerBinding;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final MyTextView titleView;

  private ListScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ConfirmButton2 confirmButton, @NonNull FrameLayout frame,
      @NonNull MyRecyclerView list1, @NonNull MyRecyclerView list2,
      @NonNull ToolbarHeaderBinding headerBinding, @NonNull TextView statusView,
      @NonNull MyTextView titleView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.frame = frame;
    this.list1 = list1;
    this.list2 = list2;
    this.headerBinding = headerBinding;
    this.statusView = statusView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand, so bind gets the layout root. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.N, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.s0;
      ConfirmButton2 confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.O1;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.L3;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.K4;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.L5;
      MyRecyclerView list1 = ViewBindings.findChildViewById(rootView, id);
      if (list1 == null) {
        break missingId;
      }

      id = R.id.l7;
      MyRecyclerView list2 = ViewBindings.findChildViewById(rootView, id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.Q7;
      // Found as a plain View because ToolbarHeaderBinding.bind does its own typed lookups and
      // casts the include to Toolbar. An include with another root type throws ClassCastException
      // there, not here.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_headerBinding = ToolbarHeaderBinding.bind(headerBinding);

      // The cast to LinearLayout comes after every lookup, so a wrong root type is seen only when
      // all children are found.
      return new ListScreenBinding((LinearLayout) rootView, confirmButton, frame, list1, list2,
          binding_headerBinding, statusView, titleView);
    }
    // Example: if s0, O1 and L3 are found but K4 is not, id holds K4, and the message ends with
    // K4's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
