/*
 * Binds the views of layout k to typed fields. inflate creates the view tree and hands its root to
 * bind, which looks up each required child by ID and wraps the include at T6 in a
 * SuperTextRowBinding. bind then builds one holder whose getRoot returns the RelativeLayout root.
 * bind stops at the first ID it cannot find and throws a NullPointerException naming it, so a
 * caller gets either a holder with every field set or no holder at all. The root must be a
 * RelativeLayout, because bind casts it before any lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * assigned once.
 */
public final class DetailFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * Same object as the root view: bind takes it from the cast of rootView, not from an ID lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final MyTextView subtitleView;

  @NonNull
  public final MyTextView captionView;

  @NonNull
  public final MyTextView footerView;

  @NonNull
  public final MyTextView label1;

  @NonNull
  public final MyTextView label2;

  @NonNull
  public final MyTextView label3;

  @NonNull
  public final MyTextView actionView;

  /**
   * Only stores views that bind has already found and null-checked; it does no lookup of its own.
   */
  private DetailFormBinding(@NonNull RelativeLayout rootView, @NonNull EditText input1,
      @NonNull EditText input2, @NonNull EditText input3, @NonNull EditText input4,
      @NonNull SuperTextRowBinding includeBinding, @NonNull RelativeLayout container,
      @NonNull RelativeLayout row, @NonNull LinearLayout section, @NonNull MyTextView titleView,
      @NonNull MyTextView subtitleView, @NonNull MyTextView captionView,
      @NonNull MyTextView footerView, @NonNull MyTextView label1, @NonNull MyTextView label2,
      @NonNull MyTextView label3, @NonNull MyTextView actionView) {
    this.rootView = rootView;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.input4 = input4;
    this.includeBinding = includeBinding;
    this.container = container;
    this.row = row;
    this.section = section;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.captionView = captionView;
    this.footerView = footerView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without adding the view. The inflater then returns the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.k, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFormBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it still holds the ID that was missing,
    // and no later lookup runs.
    int id;
    missingId: {
      // A root of any other type throws ClassCastException here, before any child is searched.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.Q;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.q0;
      MyTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.f1;
      MyTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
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
      RelativeLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.n4;
      MyTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.G4;
      MyTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.S4;
      MyTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.W4;
      LinearLayout section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.g6;
      MyTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.T6;
      // The include is found as a plain View and passed to SuperTextRowBinding.bind. That call
      // throws its own exception, naming S6, if the include lacks that child.
      View includeBinding = ViewBindings.findChildViewById(rootView, id);
      if (includeBinding == null) {
        break missingId;
      }
      SuperTextRowBinding binding_includeBinding = SuperTextRowBinding.bind(includeBinding);

      id = R.id.N7;
      MyTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      return new DetailFormBinding((RelativeLayout) rootView, input1, input2, input3, input4,
          binding_includeBinding, container, row, section, titleView, subtitleView, captionView,
          footerView, label1, label2, label3, actionView);
    }
    // Example: if Q, q0 and f1 are found but r1 is not, id still holds r1. The message then ends
    // with r1's name in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
