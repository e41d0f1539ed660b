/*
 * Binds the main screen layout, whose root is a DrawerLayout, to typed, final references for its
 * child views, so callers can use them without calling findViewById. inflate builds the view tree
 * and hands its root to bind. bind looks up each required child by id in a fixed order. It either
 * builds the binding or throws a NullPointerException that names the first id it could not find.
 * The binding stores nothing but these references, and getRoot returns the same DrawerLayout that
 * the drawerLayout field holds.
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.allanex.R;
import com.allanex.widget.MyTextView;
import com.allanex.widget.NoScrollViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final MyTextView actionText;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView dateText;

  /**
   * Not looked up by id: bind passes the root itself here, so drawerLayout and getRoot() return
   * the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final MyTextView emptyText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final MyTextView footerText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final MyTextView labelText;

  @NonNull
  public final MyTextView menuText;

  @NonNull
  public final MyTextView messageText;

  @NonNull
  public final MyTextView priceText;

  @NonNull
  public final MyTextView searchText;

  @NonNull
  public final MyTextView homeText;

  @NonNull
  public final MyTextView profileText;

  @NonNull
  public final MyTextView statusText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MyTextView tipText;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final NoScrollViewPager pager;

  @NonNull
  public final LinearLayout toolbarContainer;

  /**
   * Arguments are positional, and several are stored under other names: frameLayout becomes
   * contentFrame, textView becomes homeText and vpPager becomes pager. Two arguments of the same
   * type in swapped order would still compile but would wire the wrong views, so the call in bind
   * must follow this exact order.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull MyTextView titleText,
      @NonNull MyTextView subtitleText, @NonNull FrameLayout frameLayout,
      @NonNull MyTextView actionText, @NonNull FrameLayout bottomFrame,
      @NonNull MyTextView menuText, @NonNull MyTextView searchText,
      @NonNull DrawerLayout drawerLayout, @NonNull MyTextView textView, @NonNull View divider,
      @NonNull MyTextView profileText, @NonNull LinearLayout toolbarContainer,
      @NonNull MyTextView tipText, @NonNull MyTextView hintText, @NonNull MyTextView messageText,
      @NonNull MyTextView footerText, @NonNull TextView counterText,
      @NonNull MyTextView statusText, @NonNull LinearLayout listContainer,
      @NonNull MyTextView labelText, @NonNull MyTextView priceText, @NonNull TextView dateText,
      @NonNull TabLayout tabs, @NonNull MyTextView emptyText, @NonNull NoScrollViewPager vpPager) {
    this.root = rootView;
    this.actionText = actionText;
    this.bottomFrame = bottomFrame;
    this.counterText = counterText;
    this.dateText = dateText;
    this.drawerLayout = drawerLayout;
    this.divider = divider;
    this.emptyText = emptyText;
    this.contentFrame = frameLayout;
    this.footerText = footerText;
    this.hintText = hintText;
    this.listContainer = listContainer;
    this.labelText = labelText;
    this.menuText = menuText;
    this.messageText = messageText;
    this.priceText = priceText;
    this.searchText = searchText;
    this.homeText = textView;
    this.profileText = profileText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.tabs = tabs;
    this.tipText = tipText;
    this.titleText = titleText;
    this.pager = vpPager;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout parameters
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters suited to it; attach is always
    // false here. With attach true the inflater would return parent itself, and bind would then
    // search the wrong root.
    View root = inflater.inflate(R.layout.s, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path after it; only
    // a run in which every lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.e;
      // The cast throws ClassCastException if the view with this id in the layout is not a
      // MyTextView; the other typed lookups below follow the same rule.
      MyTextView titleText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.f;
      MyTextView subtitleText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.g;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.i;
      MyTextView actionText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.c0;
      FrameLayout bottomFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.N0;
      MyTextView menuText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = R.id.S0;
      MyTextView searchText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A rootView that is not a DrawerLayout fails here
      // with ClassCastException, and only after the seven lookups above it have succeeded.
      DrawerLayout root = (DrawerLayout) rootView;

      id = R.id.H1;
      MyTextView homeText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (homeText == null) {
        break missingId;
      }

      id = R.id.P1;
      // Kept as a plain View with no cast, so any view type under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.G2;
      MyTextView profileText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.H2;
      LinearLayout toolbarContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.I2;
      MyTextView tipText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.L2;
      MyTextView hintText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.I3;
      MyTextView messageText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.o4;
      MyTextView footerText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.p4;
      TextView counterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.q4;
      MyTextView statusText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.I4;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.T4;
      MyTextView labelText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.l5;
      MyTextView priceText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.z5;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.g7;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.A8;
      MyTextView emptyText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.H8;
      NoScrollViewPager pager = (NoScrollViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, and the same object is passed a second time
      // as root, in the drawerLayout slot.
      return new ActivityMainBinding((DrawerLayout) rootView, titleText, subtitleText, contentFrame,
          actionText, bottomFrame, menuText, searchText, root, homeText, divider, profileText, toolbarContainer, tipText, hintText, messageText, footerText, counterText, statusText, listContainer, labelText, priceText, dateText, tabs, emptyText, pager);
    }
    // Turns the numeric id into its resource name for the message. For example, if the lookup for
    // R.id.H1 returned null, the message names that entry and no later lookup was made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
