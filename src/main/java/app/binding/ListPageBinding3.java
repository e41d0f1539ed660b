/*
 * Binds a LinearLayout-rooted layout from R.layout.m0 that holds a LinearLayout, three
 * MyTextViews, a MyRecyclerView, an EditText, an OperationHolder3 and a nested footer binding.
 * bind resolves the eight children in declaration order and builds the instance only when all
 * exist. A missing child raises a NullPointerException naming its id. The footer is handed to
 * SuperTextRowBinding.bind partway through, before the final lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;
import com.allanex.widget.OperationHolder3;

public final class ListPageBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final MyTextView subtitleView;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final EditText editInput;

  @NonNull
  public final OperationHolder3 operationHolder;

  /**
   * Holds the SuperTextRowBinding built from the view under R.id.T6, not the raw view itself.
   */
  @NonNull
  public final SuperTextRowBinding footer;

  @NonNull
  public final MyTextView emptyView;

  private ListPageBinding3(@NonNull LinearLayout rootView, @NonNull LinearLayout header,
      @NonNull MyTextView titleView, @NonNull MyTextView subtitleView,
      @NonNull MyRecyclerView recyclerView, @NonNull EditText editInput,
      @NonNull OperationHolder3 operationHolder, @NonNull SuperTextRowBinding footer,
      @NonNull MyTextView emptyView) {
    this.rootView = rootView;
    this.header = header;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.recyclerView = recyclerView;
    this.editInput = editInput;
    this.operationHolder = operationHolder;
    this.footer = footer;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPageBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is this layout's root. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.m0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPageBinding3 bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup first stores its id, so a break leaves id on the missing child. If several are
    // missing, only the first in this order appears in the message.
    missingId: {
      id = R.id.j3;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.s4;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.v4;
      MyTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.i6;
      // The generic lookup result is cast to EditText on assignment, so a view of an unrelated
      // class under this id throws ClassCastException rather than breaking out.
      EditText editInput = ViewBindings.findChildViewById(rootView, id);
      if (editInput == null) {
        break missingId;
      }

      id = R.id.E6;
      OperationHolder3 operationHolder = ViewBindings.findChildViewById(rootView, id);
      if (operationHolder == null) {
        break missingId;
      }

      id = R.id.T6;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer is bound before emptyView is looked up, so an exception from
      // SuperTextRowBinding.bind surfaces even when emptyView is also missing. Moving this call
      // changes which error a broken layout reports.
      SuperTextRowBinding binding_footer = SuperTextRowBinding.bind(footer);

      id = R.id.P8;
      MyTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ListPageBinding3((LinearLayout) rootView, header, titleView, subtitleView,
          recyclerView, editInput, operationHolder, binding_footer, emptyView);
    }
    // Reached only through a break. getResourceName builds the name used in the message and throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
