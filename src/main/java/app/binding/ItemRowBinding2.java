/*
 * Binds a row item layout with a RelativeLayout root to its text views, two SuperTextView buttons,
 * an AppCompatTextView badge and an OperationHolder. inflate builds the tree and passes its root
 * to bind. bind looks up each view by id, starting with nameText under id b. It builds the binding
 * only when every lookup succeeds; otherwise it throws a NullPointerException naming the first id
 * that returned null. The fields are filled positionally through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;
import com.allanex.widget.OperationHolder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRowBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final SuperTextView actionButton;

  @NonNull
  public final TextView detailText;

  /**
   * Uses id C7, which ItemCardBinding2 and ItemDetailBinding look up as a TextView. In this layout
   * the view under that id must be a SuperTextView, or the cast in bind fails.
   */
  @NonNull
  public final SuperTextView confirmButton;

  @NonNull
  public final TextView idText;

  @NonNull
  public final MyTextView nameText;

  /**
   * Found under id E1, the same id ItemInfoBinding2 uses for its OperationHolder.
   */
  @NonNull
  public final OperationHolder operationHolder;

  @NonNull
  public final TextView rowText;

  /**
   * Only operationLayout is renamed, stored as operationHolder. The other arguments keep their
   * names, but several share the TextView type, so their order in bind still matters.
   */
  private ItemRowBinding2(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView badgeText,
      @NonNull SuperTextView actionButton, @NonNull TextView detailText,
      @NonNull SuperTextView confirmButton, @NonNull TextView idText, @NonNull MyTextView nameText,
      @NonNull OperationHolder operationLayout, @NonNull TextView rowText) {
    this.root = rootView;
    this.badgeText = badgeText;
    this.actionButton = actionButton;
    this.detailText = detailText;
    this.confirmButton = confirmButton;
    this.idText = idText;
    this.nameText = nameText;
    this.operationHolder = operationLayout;
    this.rowText = rowText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRowBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind searches the row root and not parent; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      MyTextView nameText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.Z0;
      TextView idText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.E1;
      OperationHolder operationLayout = (OperationHolder) ViewBindings.findChildViewById(rootView, id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.n4;
      TextView rowText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      id = R.id.S4;
      // The cast requires the view under S4 to be an AppCompatTextView.
      AppCompatTextView badgeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.U5;
      // Both button lookups, U5 here and C7 below, require a SuperTextView.
      SuperTextView actionButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.x7;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.C7;
      SuperTextView confirmButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups pass.
      return new ItemRowBinding2((RelativeLayout) rootView, badgeText, actionButton, detailText, confirmButton, idText, nameText, operationLayout, rowText);
    }
    // id holds the last id tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
