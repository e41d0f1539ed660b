/*
 * Binds a RelativeLayout-rooted layout to six typed fields: the root reused as contentLayout, an
 * ImageView, a ConfirmButton, a RecyclerView, a TextView, and a nested InputRowBinding built from
 * an included view. The inflate overloads create the tree and pass it to bind. bind looks the
 * children up in a fixed order, stops at the first absent one and throws a NullPointerException
 * naming its id. Only bind calls the private constructor, so an instance exists only after every
 * lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.ConfirmButton;

public final class ConfirmRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than looking it up, so this field
   * cannot trigger the missing-id error.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ConfirmButton confirmButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the binding that InputRowBinding.bind returned for the included view, not the view
   * itself.
   */
  @NonNull
  public final InputRowBinding includeAction;

  @NonNull
  public final TextView textLeftSuperText;

  private ConfirmRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView backIcon,
      @NonNull ConfirmButton confirmButton, @NonNull RecyclerView recyclerView,
      @NonNull InputRowBinding includeAction, @NonNull TextView textLeftSuperText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.backIcon = backIcon;
    this.confirmButton = confirmButton;
    this.recyclerView = recyclerView;
    this.includeAction = includeAction;
    this.textLeftSuperText = textLeftSuperText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards attaches the root at most once, and only when
    // asked; passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.d0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmRecyclerBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      RelativeLayout contentLayout = (RelativeLayout) rootView;
      id = R.id.d0;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.y4;
      ConfirmButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.L5;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.j6;
      // Found as a plain View and passed to InputRowBinding.bind only once it is known to be
      // non-null.
      View includeAction = ViewBindings.findChildViewById(rootView, id);
      if (includeAction == null) {
        break missingId;
      }
      // Any failure inside InputRowBinding.bind happens at this point, before the TextView lookup
      // below runs.
      InputRowBinding binding_includeAction = InputRowBinding.bind(includeAction);

      id = R.id.C7;
      TextView textLeftSuperText = ViewBindings.findChildViewById(rootView, id);
      if (textLeftSuperText == null) {
        break missingId;
      }

      // The earlier cast of rootView to contentLayout already confirmed it is a RelativeLayout, so
      // this cast cannot fail.
      return new ConfirmRecyclerBinding((RelativeLayout) rootView, contentLayout, backIcon,
          confirmButton, recyclerView, binding_includeAction, textLeftSuperText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
