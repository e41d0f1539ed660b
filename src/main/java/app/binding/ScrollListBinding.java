/*
 * Binds a layout whose root is a NestedScrollView holding two lists, five text views, a header
 * layout and an included layout wrapped as ToolbarHeaderBinding. Both inflate methods delegate to
 * bind, which checks nine ids in declaration order and builds the object only when all are found.
 * The first absent id ends in a NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

/** View binding for the layout {@code R.layout.x}. */
public final class ScrollListBinding implements ViewBinding {
  /**
   * Typed NestedScrollView because bind casts the supplied root to that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final MyTextView badgeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MyTextView captionText;

  /**
   * Wrapper from ToolbarHeaderBinding.bind around the view under R.id.Q7.
   */
  @NonNull
  public final ToolbarHeaderBinding footerInclude;

  private ScrollListBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView listView,
      @NonNull TextView nameText, @NonNull TextView emailText,
      @NonNull RelativeLayout headerLayout, @NonNull RecyclerView gridView,
      @NonNull MyTextView badgeText, @NonNull TextView statusText,
      @NonNull MyTextView captionText, @NonNull ToolbarHeaderBinding footerInclude) {
    this.rootView = rootView;
    this.listView = listView;
    this.nameText = nameText;
    this.emailText = emailText;
    this.headerLayout = headerLayout;
    this.gridView = gridView;
    this.badgeText = badgeText;
    this.statusText = statusText;
    this.captionText = captionText;
    this.footerInclude = footerInclude;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the scroll view itself is returned rather than the parent; the
    // parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.x, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is cast to its local's type, so a view of a different class under one of
   * these ids throws ClassCastException instead of the NullPointerException below.
   */
  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in "id".
    int id;
    // id is set before each lookup, so after a break it names the failed one. For example, if
    // R.id.n through R.id.P4 resolve and R.id.z7 does not, id is R.id.z7.
    missingId: {
      id = R.id.n;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.o;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.w;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.h2;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.X3;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.y4;
      MyTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.P4;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.z7;
      MyTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.Q7;
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_footerInclude = ToolbarHeaderBinding.bind(footerInclude);

      // The cast requires a NestedScrollView root; any other root type throws ClassCastException
      // here.
      return new ScrollListBinding((NestedScrollView) rootView, listView, nameText, emailText,
          headerLayout, gridView, badgeText, statusText, captionText, binding_footerInclude);
    }
    // Converts the id to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
