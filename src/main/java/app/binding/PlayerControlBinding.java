/*
 * Binds a LinearLayout control strip with twelve child views: two OperationHolder instances, two
 * AVLoadingIndicatorView loaders, a SeekBar, a SuperTextView, three TextViews, two RelativeLayout
 * groups and a divider. Both inflate overloads end in bind, which walks the IDs in a fixed order
 * and keeps the ID of the current lookup in id. It either builds the binding from all twelve views
 * or throws a NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.OperationHolder;
import com.wang.avi.AVLoadingIndicatorView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OperationHolder holder;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final AVLoadingIndicatorView loader;

  @NonNull
  public final AVLoadingIndicatorView secondaryLoader;

  @NonNull
  public final SuperTextView superText;

  @NonNull
  public final OperationHolder secondaryHolder;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView label;

  @NonNull
  public final RelativeLayout layoutA;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final RelativeLayout layoutB;

  private PlayerControlBinding(@NonNull LinearLayout rootView, @NonNull OperationHolder holder,
      @NonNull TextView timeText, @NonNull AVLoadingIndicatorView loader,
      @NonNull AVLoadingIndicatorView secondaryLoader, @NonNull SuperTextView superText,
      @NonNull OperationHolder secondaryHolder, @NonNull SeekBar seekBar, @NonNull TextView label,
      @NonNull RelativeLayout layoutA, @NonNull View divider, @NonNull TextView durationText,
      @NonNull RelativeLayout layoutB) {
    this.rootView = rootView;
    this.holder = holder;
    this.timeText = timeText;
    this.loader = loader;
    this.secondaryLoader = secondaryLoader;
    this.superText = superText;
    this.secondaryHolder = secondaryHolder;
    this.seekBar = seekBar;
    this.label = label;
    this.layoutA = layoutA;
    this.divider = divider;
    this.durationText = durationText;
    this.layoutB = layoutB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached even when parent is given. addView then attaches it only on
    // request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.A0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labelled block lets every failed check share one error path: break skips the remaining
      // lookups and the constructor and lands at the message code with id unchanged.
      id = R.id.y;
      OperationHolder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.Z0;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.z3;
      AVLoadingIndicatorView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Two views of the same class sit under distinct IDs. Swapping A3 and z3 here would silently
      // swap loader and secondaryLoader, since both checks would still pass.
      id = R.id.A3;
      AVLoadingIndicatorView secondaryLoader = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLoader == null) {
        break missingId;
      }

      id = R.id.H4;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      id = R.id.g5;
      OperationHolder secondaryHolder = ViewBindings.findChildViewById(rootView, id);
      if (secondaryHolder == null) {
        break missingId;
      }

      id = R.id.p5;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.N6;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.w7;
      RelativeLayout layoutA = ViewBindings.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = R.id.D8;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.K8;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.L8;
      RelativeLayout layoutB = ViewBindings.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several parameters share a
      // type, so reordering the three TextView or two RelativeLayout arguments would still compile
      // but would store the wrong views.
      return new PlayerControlBinding((LinearLayout) rootView, holder, timeText, loader,
          secondaryLoader, superText, secondaryHolder, seekBar, label, layoutA, divider,
          durationText, layoutB);
    }
    // For example, with y through D8 all found and K8 absent, id holds R.id.K8 here, and its
    // resource name is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
