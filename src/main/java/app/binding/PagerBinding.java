/*
 * Binds a paging screen layout of a title, a tab label, a ViewPager and an included header section
 * bound through ToolbarHeaderBinding. bind resolves the ids in order. It passes the include to
 * ToolbarHeaderBinding.bind as soon as that view is found, then builds the holder with a
 * LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class PagerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView tabLabel;

  /**
   * The nested binding for the view with id Q7, not the view itself.
   */
  public final ToolbarHeaderBinding includedPanel;

  public final ViewPager pager;

  public final MyTextView titleView;

  private PagerBinding(LinearLayout rootView, MyTextView tabLabel,
      ToolbarHeaderBinding includedPanel, ViewPager pager, MyTextView titleView) {
    this.rootView = rootView;
    this.tabLabel = tabLabel;
    this.includedPanel = includedPanel;
    this.pager = pager;
    this.titleView = titleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.H, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.Y4;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.Q7;
      // Fetched as a plain View, since it is only handed to the nested bind.
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // No try/catch surrounds this call, so anything it throws propagates out of bind and the
      // lookups for F8 and H8 never run.
      ToolbarHeaderBinding binding_includedPanel = ToolbarHeaderBinding.bind(includedPanel);

      id = R.id.F8;
      MyTextView tabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabLabel == null) {
        break missingId;
      }

      id = R.id.H8;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new PagerBinding((LinearLayout) rootView, tabLabel, binding_includedPanel, pager,
          titleView);
    }
    // id holds the last id assigned before the break, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
