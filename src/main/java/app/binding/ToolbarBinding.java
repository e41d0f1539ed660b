/*
 * Binds a LinearLayout toolbar holding four SuperTextView items, a MyTextView caption, an
 * EditText, an ImageView, a divider, an included row and a TextView label. Both inflate overloads
 * lead to bind, which checks ten IDs in order and hands the included row to
 * SuperTextRowBinding.bind. It returns a binding only when all lookups succeed, so its final
 * fields are never null on a returned instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView primaryText;

  @NonNull
  public final SuperTextView secondaryText;

  @NonNull
  public final SuperTextView tertiaryText;

  @NonNull
  public final SuperTextView quaternaryText;

  @NonNull
  public final MyTextView caption;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View divider;

  @NonNull
  public final SuperTextRowBinding footer;

  @NonNull
  public final TextView label;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView primaryText,
      @NonNull SuperTextView secondaryText, @NonNull SuperTextView tertiaryText,
      @NonNull SuperTextView quaternaryText, @NonNull MyTextView caption,
      @NonNull EditText input, @NonNull ImageView icon, @NonNull View divider,
      @NonNull SuperTextRowBinding footer, @NonNull TextView label) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.quaternaryText = quaternaryText;
    this.caption = caption;
    this.input = input;
    this.icon = icon;
    this.divider = divider;
    this.footer = footer;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent
    // while still returning the root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.L, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // i0 to l0 all resolve to SuperTextView, so only their order and the field each result goes
      // into tell the four apart. The compiler would not flag a swapped pair.
      id = R.id.i0;
      SuperTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.j0;
      SuperTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.k0;
      SuperTextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      id = R.id.l0;
      SuperTextView quaternaryText = ViewBindings.findChildViewById(rootView, id);
      if (quaternaryText == null) {
        break missingId;
      }

      id = R.id.p0;
      MyTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // Each step overwrites id before its lookup, so on a break the variable names the failing
      // view, not the last one found.
      id = R.id.e1;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.u2;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.O5;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The same included bar ID as in SearchPanelBinding. SuperTextRowBinding.bind resolves its
      // children before label is looked up.
      id = R.id.T6;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      SuperTextRowBinding binding_footer = SuperTextRowBinding.bind(footer);

      id = R.id.o8;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order: the four SuperTextView values come
      // first, in the same order as their lookups above.
      return new ToolbarBinding((LinearLayout) rootView, primaryText, secondaryText, tertiaryText,
          quaternaryText, caption, input, icon, divider, binding_footer, label);
    }
    // For example, with i0 to u2 found and O5 absent, the break leaves id as R.id.O5, and
    // getResourceName supplies the text appended to the prefix. An ID unknown to the resources
    // would instead raise Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
