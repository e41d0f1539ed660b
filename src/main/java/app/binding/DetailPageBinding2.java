/*
 * Holds typed references to the views of one inflated layout whose root is a NestedScrollView, so
 * callers reach its text views, seven SuperTextView buttons, list and nested toolbar without
 * repeated lookups. Either inflate overload creates the layout from R.layout.z and hands its root
 * to bind. bind looks up every required child in a fixed order and builds the instance only when
 * all are found. The first child that is absent stops the lookup and raises a NullPointerException
 * naming its id. All fields are final and set once in the private constructor, so an instance
 * reflects the view tree as it was at bind time.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class DetailPageBinding2 implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RelativeLayout detailLayout;

  @NonNull
  public final SuperTextView statusButton;

  @NonNull
  public final SuperTextView shareButton;

  @NonNull
  public final SuperTextView editButton;

  @NonNull
  public final SuperTextView deleteButton;

  @NonNull
  public final SuperTextView copyButton;

  @NonNull
  public final SuperTextView moveButton;

  @NonNull
  public final SuperTextView archiveButton;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final MyTextView countText;

  /**
   * Holds the binding that ToolbarHeaderBinding.bind builds from the view under R.id.Q7, not the
   * raw view itself.
   */
  @NonNull
  public final ToolbarHeaderBinding toolbar;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private DetailPageBinding2(@NonNull NestedScrollView rootView, @NonNull TextView titleText,
      @NonNull TextView dateText, @NonNull TextView timeText, @NonNull LinearLayout infoLayout,
      @NonNull RelativeLayout detailLayout, @NonNull SuperTextView statusButton,
      @NonNull SuperTextView shareButton, @NonNull SuperTextView editButton,
      @NonNull SuperTextView deleteButton, @NonNull SuperTextView copyButton,
      @NonNull SuperTextView moveButton, @NonNull SuperTextView archiveButton,
      @NonNull RecyclerView listView, @NonNull MyTextView countText,
      @NonNull ToolbarHeaderBinding toolbar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.infoLayout = infoLayout;
    this.detailLayout = detailLayout;
    this.statusButton = statusButton;
    this.shareButton = shareButton;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.copyButton = copyButton;
    this.moveButton = moveButton;
    this.archiveButton = archiveButton;
    this.listView = listView;
    this.countText = countText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DetailPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's own root rather than parent,
    // while a non-null parent still supplies layout params. When attachToParent is true, parent
    // must be non-null, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPageBinding2 bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Each step assigns id before its lookup, so breaking out of this labeled block leaves id on
    // the view that was not found. When several views are missing, only the first in this order is
    // reported.
    missingId: {
      id = R.id.w;
      // findChildViewById searches beneath rootView and returns null when nothing matches. Its
      // generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Z;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.b0;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.g2;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.h2;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.O4;
      SuperTextView statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      id = R.id.A5;
      SuperTextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.B5;
      SuperTextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.C5;
      SuperTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.D5;
      SuperTextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.E5;
      SuperTextView moveButton = ViewBindings.findChildViewById(rootView, id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.F5;
      SuperTextView archiveButton = ViewBindings.findChildViewById(rootView, id);
      if (archiveButton == null) {
        break missingId;
      }

      id = R.id.L5;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.z7;
      MyTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.Q7;
      // The toolbar is fetched as a plain View and is passed to ToolbarHeaderBinding.bind only
      // after its null check. Any exception from that call propagates unchanged out of this
      // method.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_toolbar = ToolbarHeaderBinding.bind(toolbar);

      // The cast requires the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new DetailPageBinding2((NestedScrollView) rootView, titleText, dateText, timeText,
          infoLayout, detailLayout, statusButton, shareButton, editButton, deleteButton, copyButton,
          moveButton, archiveButton, listView, countText, binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and throws Resources.NotFoundException if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
