/*
 * Gives typed access to a header layout whose root is a RelativeLayout holding a title and four
 * buttons. Only the three-argument inflate exists, so callers always pass a parent and an attach
 * flag. bind checks the required children by id in order and either builds the instance or throws
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding2 implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as the root, not a separate child.
   */
  public final RelativeLayout contentLayout;

  public final SuperTextView firstButton;

  public final SuperTextView fourthButton;

  public final TextView titleView;

  public final SuperTextView secondButton;

  public final SuperTextView thirdButton;

  private HeaderBinding2(RelativeLayout rootView, TextView titleView,
      RelativeLayout contentLayout, SuperTextView firstButton, SuperTextView secondButton,
      SuperTextView thirdButton, SuperTextView fourthButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static HeaderBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.p1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout because it is cast twice below.
   */
  public static HeaderBinding2 bind(View rootView) {
    // A missing required child breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.O0;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // No lookup here: the content layout is the root itself, which a child search starting below
      // rootView would not find. It therefore cannot be missing and never triggers the error path.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // Each id is stored before its lookup so a failure reports it; if the second button is
      // missing, the third and fourth are never looked up.
      id = R.id.j5;
      SuperTextView firstButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.l6;
      SuperTextView secondButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.W6;
      SuperTextView thirdButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.Z6;
      SuperTextView fourthButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      return new HeaderBinding2((RelativeLayout) rootView, titleView, contentLayout, firstButton, secondButton, thirdButton, fourthButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
