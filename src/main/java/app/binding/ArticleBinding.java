/*
 * Gives typed access to the child views of one inflated layout whose root is a LinearLayout,
 * including a nested row binding built from one child. The inflate overloads create the view tree,
 * optionally add it to a parent, and hand the root to bind. bind looks up each required child by
 * id in a fixed order. If all are present it builds the instance; otherwise it stops at the first
 * missing one and throws an exception naming that id. Instances are immutable once built, and
 * getRoot returns the same tree the lookups searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ArticleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SuperTextView actionButton;

  /**
   * A nested binding, not a view: its views are reached through it.
   */
  public final SuperTextRowBinding barBinding;

  public final LinearLayout contentLayout;

  public final MyTextView captionView;

  public final View divider;

  public final SuperTextView footerButton;

  public final Toolbar toolbar;

  public final WebView webView;

  private ArticleBinding(LinearLayout rootView, SuperTextView actionButton, WebView webView,
      MyTextView captionView, View divider, SuperTextRowBinding barBinding, Toolbar toolbar,
      LinearLayout contentLayout, SuperTextView footerButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.webView = webView;
    this.captionView = captionView;
    this.divider = divider;
    this.barBinding = barBinding;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.footerButton = footerButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ArticleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it.
   */
  public static ArticleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view;
    // the add happens only below.
    View root = inflater.inflate(R.layout.P, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleBinding bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves it holding the id that failed: if
      // only the caption is missing, the message names the caption's id and the later lookups
      // never run.
      id = R.id.u;
      SuperTextView actionButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.E2;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.T3;
      MyTextView captionView = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.I6;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.T6;
      View barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }
      SuperTextRowBinding barBinding = SuperTextRowBinding.bind(barView);

      id = R.id.H7;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.L7;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.M7;
      SuperTextView footerButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      return new ArticleBinding((LinearLayout) rootView, actionButton, webView, captionView,
          divider, barBinding, toolbar, contentLayout, footerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
