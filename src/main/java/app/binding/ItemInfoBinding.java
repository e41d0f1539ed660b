/*
 * Wraps a RelativeLayout-rooted row with typed fields for a LinearLayout header, three TextViews
 * and an ImageView. The inflate overloads produce the tree and pass it to bind, which resolves the
 * five children in order: header, title, subtitle, arrow, footer text. The first missing one ends
 * the search and raises a NullPointerException whose message carries that view's resource name.
 * Only when all five are found does the private constructor run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

public final class ItemInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView subTitleFooter;

  private ItemInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutHeader, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull ImageView arrow, @NonNull TextView subTitleFooter) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.title = title;
    this.subtitle = subtitle;
    this.arrow = arrow;
    this.subTitleFooter = subTitleFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attachToParent below decides attachment; a true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.b0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.v;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      // Lookups run strictly in this order, so when both title and arrow are absent only title is
      // reported: the break at its check leaves id at R.id.R and skips the rest.
      id = R.id.R;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.t0;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.u2;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.U3;
      TextView subTitleFooter = ViewBindings.findChildViewById(rootView, id);
      if (subTitleFooter == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all five lookups have passed.
      return new ItemInfoBinding((RelativeLayout) rootView, layoutHeader, title, subtitle, arrow,
          subTitleFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
