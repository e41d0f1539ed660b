/*
 * Gives typed access to a RelativeLayout screen built around a MyNestedScrollView2, with a
 * divider, a FrameLayout, three LinearLayout panels, a SuperTextView title and a Space. bind looks
 * up the eight children one after another and creates the binding only after all are found.
 * Because the fields are final, they keep pointing at the views found at bind time even if the
 * hierarchy changes later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyNestedScrollView2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NestedScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final SuperTextView title;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final MyNestedScrollView2 scrollView;

  @NonNull
  public final Space spacer;

  private NestedScrollLayoutBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull FrameLayout frame, @NonNull LinearLayout leftPanel, @NonNull SuperTextView title,
      @NonNull LinearLayout rightPanel, @NonNull LinearLayout bottomPanel,
      @NonNull MyNestedScrollView2 scrollView, @NonNull Space spacer) {
    this.rootView = rootView;
    this.divider = divider;
    this.frame = frame;
    this.leftPanel = leftPanel;
    this.title = title;
    this.rightPanel = rightPanel;
    this.bottomPanel = bottomPanel;
    this.scrollView = scrollView;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NestedScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the inflated root and gives it layout
    // params suited to parent. Attaching here instead would return parent, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.M1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedScrollLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath rootView, not rootView itself, so the root's own ID
      // would not match any of these lookups.
      id = R.id.t;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.C0;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.D0;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.G0;
      SuperTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.n2;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.h5;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      // Each lookup returns the type expected by the assignment. A view with this ID but a
      // different class makes the implicit cast fail with ClassCastException rather than reaching
      // the missing-ID path.
      id = R.id.h6;
      MyNestedScrollView2 scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.S7;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new NestedScrollLayoutBinding((RelativeLayout) rootView, divider, frame, leftPanel,
          title, rightPanel, bottomPanel, scrollView, spacer);
    }
    // This point is reached only through a break, and id then equals the last value assigned. For
    // example, it holds R.id.h6 if the scroll view was the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
