/*
 * Binds a list-item LinearLayout holding two images, a MyRecyclerView, a RelativeLayout container,
 * a ConfirmButton, two text views and an included header layout. bind checks eight IDs in a fixed
 * sequence and stops at the first one that is absent. An instance is built only when all are
 * present, so every public field is non-null on any returned binding.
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
import com.allanex.R;
import com.allanex.widget.ConfirmButton;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ConfirmButton confirmButton;

  @NonNull
  public final MyTextView textView;

  @NonNull
  public final ToolbarHeaderBinding content;

  @NonNull
  public final TextView label;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageA,
      @NonNull ImageView imageB, @NonNull MyRecyclerView recyclerView,
      @NonNull RelativeLayout container, @NonNull ConfirmButton confirmButton,
      @NonNull MyTextView textView, @NonNull ToolbarHeaderBinding content, @NonNull TextView label) {
    this.rootView = rootView;
    this.imageA = imageA;
    this.imageB = imageB;
    this.recyclerView = recyclerView;
    this.container = container;
    this.confirmButton = confirmButton;
    this.textView = textView;
    this.content = content;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The one-argument overload calls this with a null parent and false, so the root is then
    // created detached and gets no layout params derived from a parent.
    View root = inflater.inflate(R.layout.j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are missing, the message names the
      // earliest one. For example, with both c3 and n8 absent, it reports c3.
      id = R.id.Y2;
      ImageView imageA = ViewBindings.findChildViewById(rootView, id);
      if (imageA == null) {
        break missingId;
      }

      id = R.id.c3;
      ImageView imageB = ViewBindings.findChildViewById(rootView, id);
      if (imageB == null) {
        break missingId;
      }

      // R.id.L5 is shared with the recycler views in ConfirmListBinding and SearchPanelBinding.
      // Each bind searches only its own root, so the same ID in different layouts does not clash.
      id = R.id.L5;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.e6;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.e7;
      ConfirmButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.P7;
      MyTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Included footer. ToolbarHeaderBinding.bind runs before label is looked up, so a missing footer
      // child is reported ahead of a missing label.
      id = R.id.Q7;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_content = ToolbarHeaderBinding.bind(content);

      id = R.id.n8;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Every argument here was null-checked above; the only remaining condition is the cast to
      // LinearLayout.
      return new ListItemBinding((LinearLayout) rootView, imageA, imageB, recyclerView, container,
          confirmButton, textView, binding_content, label);
    }
    // This method catches nothing, so any exception from ToolbarHeaderBinding.bind passes straight
    // through. The message built here therefore only ever concerns IDs looked up directly in this
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
