/*
 * Gives typed access to a layout whose root is a LinearLayout, holding three SuperTextView tabs
 * and a ViewPager. Both inflate overloads end in bind, which looks up the four children in order
 * and throws on the first one absent. Nothing here links the tabs to the pager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView firstTab;

  @NonNull
  public final SuperTextView secondTab;

  @NonNull
  public final SuperTextView thirdTab;

  @NonNull
  public final ViewPager viewPager;

  private TabPagerBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView firstTab,
      @NonNull SuperTextView secondTab, @NonNull SuperTextView thirdTab,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.firstTab = firstTab;
    this.secondTab = secondTab;
    this.thirdTab = thirdTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater; passing attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.J, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    int id;
    // If the three tabs are found but the ViewPager is not, id holds the H8 ID on leaving the
    // block, so the message names the pager's ID.
    missingId: {
      id = R.id.u;
      SuperTextView firstTab = ViewBindings.findChildViewById(rootView, id);
      if (firstTab == null) {
        break missingId;
      }

      id = R.id.w6;
      SuperTextView secondTab = ViewBindings.findChildViewById(rootView, id);
      if (secondTab == null) {
        break missingId;
      }

      id = R.id.u8;
      SuperTextView thirdTab = ViewBindings.findChildViewById(rootView, id);
      if (thirdTab == null) {
        break missingId;
      }

      id = R.id.H8;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabPagerBinding((LinearLayout) rootView, firstTab, secondTab, thirdTab, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
