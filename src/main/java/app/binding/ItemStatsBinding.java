/*
 * Binds a stats item layout with a RelativeLayout root to its text views, its header, body and
 * footer LinearLayouts, and a separator view. inflate builds the tree and hands its root to bind.
 * bind looks up each view by id in the order written, starting with the header container, and
 * stops at the first one that returns null. It then throws a NullPointerException naming that id.
 * When all are found, it passes them positionally to the private constructor, where some arguments
 * are stored under other names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allanex.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemStatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final LinearLayout headerContainer;

  /**
   * Filled from the constructor's middleContainer argument, which bind finds under id Q3.
   */
  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Kept as a plain View found under id H6, so any view type is accepted there; it is stored from
   * the vLine argument.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView valueText;

  /**
   * Renamed arguments: middleContainer becomes bodyContainer and vLine becomes separator. Seven
   * arguments are TextViews or LinearLayouts of the same type, so swapping two of them in bind
   * would compile but bind the wrong views.
   */
  private ItemStatsBinding(@NonNull RelativeLayout rootView, @NonNull TextView captionText,
      @NonNull LinearLayout footerContainer, @NonNull LinearLayout headerContainer,
      @NonNull LinearLayout middleContainer, @NonNull TextView noteText,
      @NonNull TextView subtitleText, @NonNull View vLine, @NonNull TextView titleText,
      @NonNull TextView unitText, @NonNull TextView valueText) {
    this.root = rootView;
    this.captionText = captionText;
    this.footerContainer = footerContainer;
    this.headerContainer = headerContainer;
    this.bodyContainer = middleContainer;
    this.noteText = noteText;
    this.subtitleText = subtitleText;
    this.separator = vLine;
    this.titleText = titleText;
    this.unitText = unitText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the RelativeLayout root; attaching is done below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.e0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in written order, not in constructor order; the first missing view ends the
      // block.
      id = R.id.v;
      LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.R;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.t0;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.Q3;
      // Found under id Q3; the footer container under R3 is a separate lookup, so each of the two
      // ids must exist in the layout.
      LinearLayout bodyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.R3;
      LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.U3;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.w4;
      TextView unitText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.x4;
      TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.H6;
      // No cast, so only a missing view under H6 can fail here.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.G7;
      TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Arguments follow the constructor order: captionText first and valueText last, with
      // bodyContainer in the middleContainer slot and vLine in the separator slot.
      return new ItemStatsBinding((RelativeLayout) rootView, captionText, footerContainer, headerContainer, bodyContainer, noteText, subtitleText, vLine, titleText, unitText, valueText);
    }
    // id still holds the id of the lookup that returned null, for example R.id.G7 if only the
    // caption was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
