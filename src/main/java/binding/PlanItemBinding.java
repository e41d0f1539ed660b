package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.allanex.R;

/**
 * Binding for layout R.layout.plan_item: a membership plan row.
 */
public final class PlanItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView rent;

  private PlanItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
      @NonNull TextView tip, @NonNull TextView rent) {
    this.rootView = rootView;
    this.title = title;
    this.tip = tip;
    this.rent = rent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.plan_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.plan_item_tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.plan_item_rent;
      TextView rent = ViewBindings.findChildViewById(rootView, id);
      if (rent == null) {
        break missingId;
      }

      return new PlanItemBinding((RelativeLayout) rootView, title, tip, rent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
