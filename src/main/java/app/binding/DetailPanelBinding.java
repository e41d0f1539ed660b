/*
 * Binds a detail panel layout to typed view references so callers reach its children without
 * repeated id lookups. The inflate overloads inflate the layout and hand the root to bind. bind
 * resolves every required child in a fixed order and builds the immutable holder through the
 * private constructor. A nested row is bound by delegating to SuperTextRowBinding, and that
 * binding is stored as a field instead of its bare View. The constructor is called only after
 * every step succeeds, so bind never returns a partially filled instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;

/**
 * Holds the required views of layout g, including an included row bound as SuperTextRowBinding. All
 * fields are non-null once bind returns.
 */
public final class DetailPanelBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same object as the public rootLayout
   * field.
   */
  private final RelativeLayout rootView;

  public final LinearLayout bodyContainer;

  public final RelativeLayout bodyRow;

  public final MyTextView bodyText;

  public final View bottomView;

  public final RelativeLayout contentRow;

  public final MyTextView contentText;

  public final RelativeLayout detailRow;

  public final MyTextView detailText;

  public final View dividerView;

  /**
   * Holds the nested binding built from the view with id T6 rather than that View itself.
   */
  public final SuperTextRowBinding extraRow;

  public final MyTextView footerText;

  public final SuperTextView headerButton;

  public final RelativeLayout headerRow;

  public final MyTextView headerText;

  public final SuperTextView detailButton;

  public final TextView isFont;

  /**
   * Same object as rootView; both are filled from the single cast in bind.
   */
  public final RelativeLayout rootLayout;

  private DetailPanelBinding(RelativeLayout rootView, LinearLayout bodyContainer,
      RelativeLayout bodyRow, MyTextView bodyText, View bottomView, RelativeLayout contentRow,
      MyTextView contentText, RelativeLayout detailRow, MyTextView detailText, View dividerView,
      SuperTextRowBinding extraRow, MyTextView footerText, SuperTextView headerButton,
      RelativeLayout headerRow, MyTextView headerText, SuperTextView detailButton,
      TextView isFont, RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.bodyContainer = bodyContainer;
    this.bodyRow = bodyRow;
    this.bodyText = bodyText;
    this.bottomView = bottomView;
    this.contentRow = contentRow;
    this.contentText = contentText;
    this.detailRow = detailRow;
    this.detailText = detailText;
    this.dividerView = dividerView;
    this.extraRow = extraRow;
    this.footerText = footerText;
    this.headerButton = headerButton;
    this.headerRow = headerRow;
    this.headerText = headerText;
    this.detailButton = detailButton;
    this.isFont = isFont;
    this.rootLayout = rootLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container supplies layout params and the root is left
   * detached.
   */
  public static DetailPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout params;
    // attachment happens below only when asked. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if it throws, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Sixteen ids are looked up in order, with T6 an include bound through SuperTextRowBinding. The
   * first absent id, or the first fault inside the include, aborts the whole bind.
   */
  public static DetailPanelBinding bind(View rootView) {
    // id is reassigned before each lookup so that, after a break, it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; only full
    // success reaches the return inside it.
    missingId: {
      id = R.id.D;
      // findChildViewById is generic, so its result is cast to the declared type here; a view of
      // the wrong class raises ClassCastException rather than the missing-id error.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.K;
      SuperTextView headerButton = ViewBindings.findChildViewById(rootView, id);
      if (headerButton == null) {
        break missingId;
      }

      id = R.id.O;
      MyTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.P;
      RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.Q;
      SuperTextView detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.b1;
      MyTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.c1;
      RelativeLayout contentRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRow == null) {
        break missingId;
      }

      // The root view is exposed both as the binding root and as rootLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.T1;
      MyTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.U1;
      RelativeLayout detailRow = ViewBindings.findChildViewById(rootView, id);
      if (detailRow == null) {
        break missingId;
      }

      id = R.id.n2;
      LinearLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.L6;
      MyTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.M6;
      RelativeLayout bodyRow = ViewBindings.findChildViewById(rootView, id);
      if (bodyRow == null) {
        break missingId;
      }

      id = R.id.T6;
      // Looked up as a plain View because it is handed to the nested binding rather than stored.
      View extraRow = ViewBindings.findChildViewById(rootView, id);
      if (extraRow == null) {
        break missingId;
      }
      // SuperTextRowBinding.bind throws on its own missing children. id still holds T6 but is not used
      // for that message.
      SuperTextRowBinding binding_extraRow = SuperTextRowBinding.bind(extraRow);

      id = R.id.x7;
      MyTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.M7;
      TextView isFont = ViewBindings.findChildViewById(rootView, id);
      if (isFont == null) {
        break missingId;
      }

      id = R.id.R7;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Arguments follow constructor order, not lookup order; rootLayout fills both the rootView
      // and rootLayout parameters.
      return new DetailPanelBinding(rootLayout, bodyContainer, bodyRow, bodyText, bottomView,
          contentRow, contentText, detailRow, detailText, dividerView, binding_extraRow,
          footerText, headerButton, headerRow, headerText, detailButton, isFont, rootLayout);
    }
    // Reached only through a break; getResourceName turns the last assigned id into its full
    // resource name for the message, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
