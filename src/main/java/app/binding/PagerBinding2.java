/*
 * Binds a LinearLayout root holding a single NoScrollViewPager under R.id.H8, either by inflating
 * the layout or by wrapping an existing root through bind.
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

import com.allanex.R;
import com.allanex.widget.NoScrollViewPager;

/** View binding for the layout {@code R.layout.j0}. */
public final class PagerBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollViewPager viewPager;

  private PagerBinding2(@NonNull LinearLayout rootView,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is this layout's root; the manual addView
    // below then needs a non-null parent.
    View root = inflater.inflate(R.layout.j0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding2 bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so when the block is left id is always R.id.H8.
    missingId: {
      id = R.id.H8;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new PagerBinding2((LinearLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
