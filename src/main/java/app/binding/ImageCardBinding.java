/*
 * Binds layout C0. bind looks up an icon, four rows, a label and a card by ID, then casts the root
 * to RelativeLayout for getRoot. If any ID is absent, bind throws a NullPointerException carrying
 * that ID's resource name, and no holder is made.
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

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  /**
   * Holds the view found under ID s3, which bind and the constructor call row3; only this field's
   * name differs from its parameter.
   */
  @NonNull
  public final LinearLayout llPlanList;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  /**
   * Parameters run row1 to row4, then cardView, iconView and labelView, which is not the lookup
   * order in bind. Adding a view means updating both in step.
   */
  private ImageCardBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2, @NonNull LinearLayout row3, @NonNull LinearLayout row4,
      @NonNull RelativeLayout cardView, @NonNull ImageView iconView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.row1 = row1;
    this.row2 = row2;
    this.llPlanList = row3;
    this.row4 = row4;
    this.cardView = cardView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds by hand, so bind gets the layout root. A null parent with
    // attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.C0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.X2;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.i3;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.o3;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.s3;
      LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.x3;
      LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.N4;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.d6;
      RelativeLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups, so a wrong root type surfaces as
      // ClassCastException only when every child exists.
      return new ImageCardBinding((RelativeLayout) rootView, row1, row2, row3, row4, cardView,
          iconView, labelView);
    }
    // Example: if X2 is found but i3 is not, id still holds i3, and the message ends with i3's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
