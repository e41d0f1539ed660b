/*
 * Binds a list card layout to fourteen typed fields: a swipe row, an avatar frame, text views and
 * SuperTextView buttons. Both inflate overloads end in bind, which resolves the children one id at
 * a time in a fixed order and aborts on the first one absent. The private constructor is called
 * only after every lookup passes, so each public field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;
import com.allanex.widget.SwipeLinearLayout;

public final class ItemCardBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout actionRow;

  public final ImageView avatar;

  public final FrameLayout avatarFrame;

  public final LinearLayout bottomBar;

  public final MyTextView counterText;

  public final LinearLayout footer;

  public final SuperTextView footerButton;

  public final MyTextView footerText;

  public final SuperTextView primaryButton;

  public final SuperTextView statusBadge;

  /**
   * Typed as SwipeLinearLayout; the view with id n2 must be that class or bind fails with
   * ClassCastException.
   */
  public final SwipeLinearLayout swipeRow;

  public final MyTextView subtitleText;

  public final MyTextView timeText;

  /**
   * Declared as SuperTextView rather than MyTextView, unlike the other text fields here.
   */
  public final SuperTextView titleText;

  private ItemCardBinding(RelativeLayout rootView, LinearLayout actionRow,
      ImageView avatar, FrameLayout avatarFrame, LinearLayout bottomBar, MyTextView counterText,
      LinearLayout footer, SuperTextView footerButton, MyTextView footerText,
      SuperTextView primaryButton, SuperTextView statusBadge, SwipeLinearLayout swipeRow,
      MyTextView subtitleText, MyTextView timeText, SuperTextView titleText) {
    this.rootView = rootView;
    this.actionRow = actionRow;
    this.avatar = avatar;
    this.avatarFrame = avatarFrame;
    this.bottomBar = bottomBar;
    this.counterText = counterText;
    this.footer = footer;
    this.footerButton = footerButton;
    this.footerText = footerText;
    this.primaryButton = primaryButton;
    this.statusBadge = statusBadge;
    this.swipeRow = swipeRow;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout params and attaching is handled
   * separately, so parent may be null only when attachToParent is false.
   */
  public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.d1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required child is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  public static ItemCardBinding bind(View rootView) {
    int id;
    // Each lookup sets id first, so the break target can report exactly which view was missing;
    // later lookups in the sequence are not attempted.
    missingId: {
      id = R.id.q;
      // The generic findChildViewById result is cast to the declared type at assignment; a type
      // mismatch surfaces as ClassCastException, not as a missing view.
      SuperTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.L;
      MyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.z0;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.M0;
      SuperTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.o1;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.F1;
      FrameLayout avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.G1;
      SuperTextView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.R1;
      MyTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.n2;
      SwipeLinearLayout swipeRow = ViewBindings.findChildViewById(rootView, id);
      if (swipeRow == null) {
        break missingId;
      }

      id = R.id.e4;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.S4;
      SuperTextView footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.p6;
      MyTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.e7;
      MyTextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.l7;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // The root cast comes after all fourteen lookups, and the arguments follow constructor order
      // rather than lookup order.
      return new ItemCardBinding((RelativeLayout) rootView, actionRow, avatar, avatarFrame,
          bottomBar, counterText, footer, footerButton, footerText, primaryButton, statusBadge,
          swipeRow, subtitleText, timeText, titleText);
    }
    // Reached only by a break; getResourceName expands the failed id into its full name, such as
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
