package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MySwipeRefreshLayout;

/**
 * Binding for layout R.layout.subscription_list. The root is the refresh layout c, which holds
 * the list b.
 */
public final class SubscriptionListBinding implements ViewBinding {
  @NonNull
  private final MySwipeRefreshLayout rootView;

  @NonNull
  public final MySwipeRefreshLayout c;

  @NonNull
  public final MyRecyclerView b;

  private SubscriptionListBinding(@NonNull MySwipeRefreshLayout rootView, @NonNull MyRecyclerView b) {
    this.rootView = rootView;
    this.c = rootView;
    this.b = b;
  }

  @Override
  @NonNull
  public MySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subscription_list_view;
      MyRecyclerView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      return new SubscriptionListBinding((MySwipeRefreshLayout) rootView, b);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
