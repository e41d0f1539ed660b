/*
 * Binds a screen rooted in a RelativeLayout. inflate creates the tree and bind looks up seventeen
 * required children by id, stopping at the first one absent: an ImageView, nine SuperTextViews, a
 * MyRecyclerView, two LinearLayouts and four TextViews. The relativeLayout field is the root
 * itself, cast inside bind rather than found by id, so it and getRoot() return the same view. A
 * successful bind produces an object whose public final fields are all non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;

public final class RelativeScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Stored with its MyRecyclerView type, so callers can use that class's own members without
   * casting.
   */
  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final SuperTextView superText;

  @NonNull
  public final SuperTextView superText2;

  @NonNull
  public final SuperTextView superText3;

  @NonNull
  public final SuperTextView superText4;

  @NonNull
  public final SuperTextView superText5;

  @NonNull
  public final SuperTextView superText6;

  @NonNull
  public final SuperTextView superText7;

  @NonNull
  public final SuperTextView superText8;

  @NonNull
  public final SuperTextView superText9;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so every instance comes from bind. The argument order groups views by type, unlike
   * the lookup order in bind, and must match bind's single call.
   */
  private RelativeScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull RelativeLayout relativeLayout, @NonNull MyRecyclerView recyclerView,
      @NonNull SuperTextView superText, @NonNull SuperTextView superText2,
      @NonNull SuperTextView superText3, @NonNull SuperTextView superText4,
      @NonNull SuperTextView superText5, @NonNull SuperTextView superText6,
      @NonNull SuperTextView superText7, @NonNull SuperTextView superText8,
      @NonNull SuperTextView superText9, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
    this.superText = superText;
    this.superText2 = superText2;
    this.superText3 = superText3;
    this.superText4 = superText4;
    this.superText5 = superText5;
    this.superText6 = superText6;
    this.superText7 = superText7;
    this.superText8 = superText8;
    this.superText9 = superText9;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the tree with no parent and returns it detached.
   */
  @NonNull
  public static RelativeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. parent only shapes the root's layout params, and must be non-null
   * when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static RelativeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the cast partway through throws. Example: with R.id.z,
   * R.id.K and R.id.k1 present but R.id.m2 missing, the cast has already succeeded, id equals
   * R.id.m2 at the break, and the remaining fourteen ids are never looked up.
   */
  @NonNull
  public static RelativeScreenBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.z;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.K;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      id = R.id.k1;
      SuperTextView superText2 = ViewBindings.findChildViewById(rootView, id);
      if (superText2 == null) {
        break missingId;
      }

      // The cast sits after three lookups, so a wrong root type is noticed only once those three
      // children have been found.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.m2;
      SuperTextView superText3 = ViewBindings.findChildViewById(rootView, id);
      if (superText3 == null) {
        break missingId;
      }

      id = R.id.n2;
      SuperTextView superText4 = ViewBindings.findChildViewById(rootView, id);
      if (superText4 == null) {
        break missingId;
      }

      id = R.id.e3;
      SuperTextView superText5 = ViewBindings.findChildViewById(rootView, id);
      if (superText5 == null) {
        break missingId;
      }

      id = R.id.f3;
      // The child with this id must be a MyRecyclerView, or the generic lookup's cast throws
      // ClassCastException instead of reporting a missing view.
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.P3;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.c4;
      SuperTextView superText6 = ViewBindings.findChildViewById(rootView, id);
      if (superText6 == null) {
        break missingId;
      }

      id = R.id.u5;
      SuperTextView superText7 = ViewBindings.findChildViewById(rootView, id);
      if (superText7 == null) {
        break missingId;
      }

      id = R.id.G5;
      SuperTextView superText8 = ViewBindings.findChildViewById(rootView, id);
      if (superText8 == null) {
        break missingId;
      }

      id = R.id.H5;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.I5;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.J6;
      SuperTextView superText9 = ViewBindings.findChildViewById(rootView, id);
      if (superText9 == null) {
        break missingId;
      }

      id = R.id.R6;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.t7;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.u7;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // All seventeen looked-up children are non-null here. The root appears twice, as rootView
      // and as relativeLayout.
      return new RelativeScreenBinding((RelativeLayout) rootView, imageView, linearLayout,
          linearLayout2, relativeLayout, recyclerView, superText, superText2, superText3, superText4,
          superText5, superText6, superText7, superText8, superText9, textView, textView2, textView3,
          textView4);
    }
    // Reached only by a break. id names the first child that was not found, and getResourceName
    // renders it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
