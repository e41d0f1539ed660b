/*
 * Gives typed access to a profile screen layout whose root is a LinearLayout, holding several text
 * views, two recycler views, a card, a phone entry field and an action button. The inflate
 * overloads create the tree and pass it to bind. bind requires nine children and looks them up by
 * id in a fixed order. It either returns an instance with all of them set or throws naming the
 * first one not found. Fields are final, so a caller holds the same view objects for the life of
 * the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;
import com.allanex.widget.PhoneEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SuperTextView actionButton;

  public final MyTextView emailView;

  public final MyTextView footerView;

  public final CardView cardView;

  /**
   * One of two recycler views; the other is historyList, found under a different id.
   */
  public final MyRecyclerView listView;

  public final MyRecyclerView historyList;

  public final MyTextView nameView;

  public final PhoneEditText phoneField;

  public final MyTextView titleView;

  private ProfileBinding(LinearLayout rootView, MyTextView nameView, MyRecyclerView listView,
      MyTextView titleView, CardView cardView, PhoneEditText phoneField, MyTextView emailView,
      MyRecyclerView historyList, SuperTextView actionButton, MyTextView footerView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.listView = listView;
    this.titleView = titleView;
    this.cardView = cardView;
    this.phoneField = phoneField;
    this.emailView = emailView;
    this.historyList = historyList;
    this.actionButton = actionButton;
    this.footerView = footerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without parent layout params and left unattached.
   */
  public static ProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind then
    // inspects; the add to parent is done separately.
    View root = inflater.inflate(R.layout.p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout since the final step casts it; every lookup searches its
   * descendants only.
   */
  public static ProfileBinding bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // id records the lookup in progress. With eight children present and only the footer
      // missing, all eight lookups run and the message names the footer's id.
      id = R.id.u0;
      MyTextView nameView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.w0;
      MyRecyclerView listView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.J0;
      MyTextView titleView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.U0;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.e1;
      PhoneEditText phoneField = (PhoneEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.l2;
      MyTextView emailView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.e3;
      MyRecyclerView historyList = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.b5;
      SuperTextView actionButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.t5;
      MyTextView footerView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Reached only when all nine checks passed.
      return new ProfileBinding((LinearLayout) rootView, nameView, listView, titleView, cardView, phoneField, emailView, historyList, actionButton, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
