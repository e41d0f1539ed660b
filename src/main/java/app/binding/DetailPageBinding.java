/*
 * Wraps one inflated layout whose LinearLayout root holds seventeen required views, and gives a
 * typed final field for each. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which looks up each id
 * in a fixed order and only then calls the private constructor. One of the views is an included
 * layout, stored as a ToolbarHeaderBinding instead of a raw view. If any id is absent, bind throws
 * a NullPointerException naming the first missing id, so no instance ever holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;

/** View binding for the layout {@code R.layout.v}. */
public final class DetailPageBinding implements ViewBinding {
  /**
   * Root view of the layout, exposed only through getRoot; bind casts the view it receives to
   * LinearLayout, so no other root type can end up here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final SuperTextView detailButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView priceText;

  @NonNull
  public final MyTextView ratingText;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final MyTextView noteText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MyTextView addressText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final MyTextView phoneText;

  @NonNull
  public final SuperTextView submitButton;

  /**
   * Holds the wrapper that ToolbarHeaderBinding.bind made from the view under R.id.Q7, not that
   * view itself.
   */
  @NonNull
  public final ToolbarHeaderBinding footerInclude;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView thumbImage;

  /**
   * Private, so every instance comes from bind after all seventeen lookups have succeeded; it only
   * stores the references it is given.
   */
  private DetailPageBinding(@NonNull LinearLayout rootView, @NonNull MyTextView titleText,
      @NonNull SuperTextView detailButton, @NonNull ConstraintLayout contentLayout,
      @NonNull MyTextView subtitleText, @NonNull MyTextView priceText,
      @NonNull MyTextView ratingText, @NonNull RelativeLayout bottomBar,
      @NonNull MyTextView noteText, @NonNull NestedScrollView scrollView,
      @NonNull MyTextView addressText, @NonNull RecyclerView itemList, @NonNull MyTextView phoneText,
      @NonNull SuperTextView submitButton, @NonNull ToolbarHeaderBinding footerInclude,
      @NonNull MyTextView hintText, @NonNull ImageView coverImage, @NonNull ImageView thumbImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.detailButton = detailButton;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.ratingText = ratingText;
    this.bottomBar = bottomBar;
    this.noteText = noteText;
    this.scrollView = scrollView;
    this.addressText = addressText;
    this.itemList = itemList;
    this.phoneText = phoneText;
    this.submitButton = submitButton;
    this.footerInclude = footerInclude;
    this.hintText = hintText;
    this.coverImage = coverImage;
    this.thumbImage = thumbImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root comes back detached.
   */
  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root even when a parent is given;
    // the parent only supplies layout parameters for it.
    View root = inflater.inflate(R.layout.v, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required id fails at inflation time
    // rather than on first use of a field.
    return bind(root);
  }

  /**
   * Checks each required id with ViewBindings.findChildViewById in the order the fields are
   * declared. Each found view is cast to its local's type, so a view of another class under one of
   * these ids throws ClassCastException instead.
   */
  @NonNull
  public static DetailPageBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in "id".
    int id;
    // Every null lookup breaks out of this labelled block past the return. Because id is
    // overwritten before each lookup, it then holds the id of the first view not found. For
    // example, if R.id.m resolves but R.id.x does not, id is R.id.x when control reaches the
    // exception below.
    missingId: {
      id = R.id.m;
      MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.x;
      SuperTextView detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.E;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.J;
      MyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.g1;
      MyTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.D1;
      MyTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.N3;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.O3;
      MyTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.r4;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.V4;
      MyTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.L5;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.R5;
      MyTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.C7;
      SuperTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.Q7;
      // The include is fetched as a plain View and wrapped by ToolbarHeaderBinding.bind only after
      // this null check passes.
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_footerInclude = ToolbarHeaderBinding.bind(footerInclude);

      id = R.id.E8;
      MyTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.I8;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.J8;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have succeeded; the cast throws ClassCastException
      // if the supplied root is not a LinearLayout.
      return new DetailPageBinding((LinearLayout) rootView, titleText, detailButton, contentLayout,
          subtitleText, priceText, ratingText, bottomBar, noteText, scrollView, addressText,
          itemList, phoneText, submitButton, binding_footerInclude, hintText, coverImage,
          thumbImage);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
