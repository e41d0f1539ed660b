/*
 * Binds a card item layout with a RelativeLayout root to its caption, footer text, body layout and
 * an included section header. The header gets its own nested SectionHeaderBinding. inflate builds
 * the tree and passes the root to bind. bind resolves header, body, caption and footer by id in
 * that order; the first one missing stops the work, and its id name is put in the thrown
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allanex.R;
import com.allanex.widget.MyTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final MyTextView captionText;

  @NonNull
  public final TextView footerText;

  /**
   * Nested binding for the included header; the header's own views are reached through this object
   * and are not fields of this class.
   */
  @NonNull
  public final SectionHeaderBinding itemNumberInfoCellPingMeLayout;

  @NonNull
  public final RelativeLayout bodyLayout;

  /**
   * captionText takes the argument named caption and bodyLayout the one named contentLayout. The
   * call in bind must pass them in this order.
   */
  private ItemCardBinding2(@NonNull RelativeLayout rootView, @NonNull MyTextView caption,
      @NonNull TextView footerText, @NonNull SectionHeaderBinding headerLayout,
      @NonNull RelativeLayout contentLayout) {
    this.root = rootView;
    this.captionText = caption;
    this.footerText = footerText;
    this.itemNumberInfoCellPingMeLayout = headerLayout;
    this.bodyLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the card root and not parent; attaching happens below
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.N0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.R2;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The include is bound as soon as its root is found. If a view inside it is missing,
      // SectionHeaderBinding.bind fails there, and the body, caption and footer lookups never run.
      SectionHeaderBinding binding_headerLayout = SectionHeaderBinding.bind(headerLayout);

      id = R.id.a6;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.i6;
      MyTextView caption = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.C7;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after every lookup has succeeded.
      return new ItemCardBinding2((RelativeLayout) rootView, caption, footerText, binding_headerLayout, contentLayout);
    }
    // id still holds the id of the lookup that returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
