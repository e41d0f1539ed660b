/*
 * Binds layout D0. inflate creates the tree, and bind looks up two SuperTextViews, four
 * LinearLayout rows and two TextViews by ID, then casts the root to RelativeLayout. The lookups
 * run in a fixed order, and the first ID not found stops bind with a NullPointerException naming
 * it. Callers never get a holder with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final SuperTextView subtitleView;

  @NonNull
  public final SuperTextView actionView;

  @NonNull
  public final TextView valueView;

  /**
   * Receives views bind has already checked. The argument order differs from the lookup order,
   * which starts with subtitleView under a3.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2, @NonNull LinearLayout row3, @NonNull LinearLayout row4,
      @NonNull TextView titleView, @NonNull SuperTextView subtitleView,
      @NonNull SuperTextView actionView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionView = actionView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the view by hand, so bind receives the layout root rather
    // than the parent. A null parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.D0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that failed, and the later
    // IDs are not searched.
    int id;
    missingId: {
      id = R.id.a3;
      SuperTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.o3;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.r3;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.s3;
      LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.t3;
      LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.N4;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.X6;
      SuperTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.i8;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The root is cast only once all eight lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new SettingsBinding((RelativeLayout) rootView, row1, row2, row3, row4, titleView,
          subtitleView, actionView, valueView);
    }
    // Example: with a3 and o3 found but r3 missing, id holds r3, and the message ends with r3's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
