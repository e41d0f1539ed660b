/*
 * Gives typed access to the views of one inflated layout whose root is a RelativeLayout. Both
 * inflate overloads end in bind, which looks up five child views by ID in a fixed order and throws
 * if any one is absent, so an instance is only built when every field can be non-null. The private
 * constructor sets the fields once and they never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyNestedScrollView2;
import com.allanex.widget.MyTextView;

public final class DetailScrollBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MyTextView headerText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final SuperTextView summaryView;

  @NonNull
  public final MyNestedScrollView2 scrollView;

  private DetailScrollBinding(@NonNull RelativeLayout rootView, @NonNull View dividerView,
      @NonNull MyTextView headerText, @NonNull FrameLayout contentFrame,
      @NonNull SuperTextView summaryView, @NonNull MyNestedScrollView2 scrollView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.headerText = headerText;
    this.contentFrame = contentFrame;
    this.summaryView = summaryView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. Passing
    // parent still lets the inflater build layout params for the root. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.L1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScrollBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this labelled block leaves it holding the
    // ID of the first missing view. For example, if the first three lookups succeed and
    // summaryView is null, the message names the G0 ID.
    missingId: {
      id = R.id.t;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.Q;
      MyTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.C0;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.G0;
      SuperTextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.h6;
      MyNestedScrollView2 scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new DetailScrollBinding((RelativeLayout) rootView, dividerView, headerText,
          contentFrame, summaryView, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
