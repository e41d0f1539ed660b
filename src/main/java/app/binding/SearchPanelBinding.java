/*
 * Types the views of a search panel rooted in a LinearLayout: a SuperTextView title, several
 * MyTextView labels, a BarIndexView, a RelativeLayout, a MyRecyclerView, an EditText and an
 * included row exposed as SuperTextRowBinding. bind resolves eleven IDs in a fixed order and wraps
 * the included row with SuperTextRowBinding.bind. It builds the binding only when every lookup
 * succeeded; otherwise the first absent ID goes into a NullPointerException message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.BarIndexView;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView title;

  @NonNull
  public final MyTextView startText;

  @NonNull
  public final MyTextView endText;

  @NonNull
  public final BarIndexView indexBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final SuperTextRowBinding footer;

  @NonNull
  public final MyTextView badge;

  private SearchPanelBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView title,
      @NonNull MyTextView startText, @NonNull MyTextView endText, @NonNull BarIndexView indexBar,
      @NonNull RelativeLayout container, @NonNull MyRecyclerView recyclerView,
      @NonNull EditText searchInput, @NonNull MyTextView hintText, @NonNull MyTextView countText,
      @NonNull SuperTextRowBinding footer, @NonNull MyTextView badge) {
    this.rootView = rootView;
    this.title = title;
    this.startText = startText;
    this.endText = endText;
    this.indexBar = indexBar;
    this.container = container;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.hintText = hintText;
    this.countText = countText;
    this.footer = footer;
    this.badge = badge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload passes a null parent and false, so the panel is created detached
    // and the caller must place getRoot() into a hierarchy itself.
    View root = inflater.inflate(R.layout.K, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.u;
      SuperTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.Y;
      MyTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.a0;
      MyTextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      // The lookup takes BarIndexView from the assignment target, so a view of another class under
      // B2 throws ClassCastException here rather than NullPointerException.
      id = R.id.B2;
      BarIndexView indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = R.id.B3;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // L5 and i6 also appear in other bindings of this package. Each bind searches only beneath
      // its own root, so one layout's lookup does not find another layout's view.
      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.i6;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.l6;
      MyTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.m6;
      MyTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.T6;
      // FooterBinding-style include. SuperTextRowBinding.bind runs before badge is looked up, so a
      // missing view inside the bar is reported ahead of a missing badge.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      SuperTextRowBinding binding_footer = SuperTextRowBinding.bind(footer);

      id = R.id.B8;
      MyTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // binding_footer is passed instead of the raw footer View, so callers reach the row's
      // children through footer's own typed fields.
      return new SearchPanelBinding((LinearLayout) rootView, title, startText, endText, indexBar,
          container, recyclerView, searchInput, hintText, countText, binding_footer, badge);
    }
    // For example, if u through m6 and the footer all resolve but B8 does not, id is R.id.B8 and
    // the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
