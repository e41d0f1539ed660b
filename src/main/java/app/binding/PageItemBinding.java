/*
 * Gives typed access to fourteen views of a RelativeLayout-rooted layout: the root itself as
 * contentLayout, plus thirteen children of MyTextView, TextView, FrameLayout and SuperTextView
 * types. The inflate overloads build the tree and pass it to bind. bind runs thirteen id lookups
 * in a fixed order, stops at the first view not found and throws a NullPointerException that names
 * its id. Only when all of them succeed does bind call the private constructor, which stores each
 * view in a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class PageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, obtained by casting the root rather than by lookup.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final MyTextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final FrameLayout frameView1;

  @NonNull
  public final FrameLayout frameView2;

  @NonNull
  public final SuperTextView stView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final MyTextView myTextView;

  @NonNull
  public final SuperTextView stView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final MyTextView myTextView2;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView10;

  /**
   * Parameters are positional and several share a type, so swapping two TextView or MyTextView
   * arguments in the call from bind would still compile but store views in the wrong fields.
   */
  private PageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull MyTextView textView,
      @NonNull TextView textView2, @NonNull FrameLayout frameView1,
      @NonNull FrameLayout frameView2, @NonNull SuperTextView stView1, @NonNull TextView textView3,
      @NonNull MyTextView myTextView, @NonNull SuperTextView stView2, @NonNull TextView textView4,
      @NonNull MyTextView myTextView2, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView10) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.frameView1 = frameView1;
    this.frameView2 = frameView2;
    this.stView1 = stView1;
    this.textView3 = textView3;
    this.myTextView = myTextView;
    this.stView2 = stView2;
    this.textView4 = textView4;
    this.myTextView2 = myTextView2;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation; attaching is a separate step below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.U, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      // Cast first, before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even if every child is present.
      RelativeLayout contentLayout = (RelativeLayout) rootView;
      id = R.id.r0;
      // The generic return type casts each found view to the declared type, so a view of another
      // class under an id throws ClassCastException rather than taking the missing-id path.
      MyTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.H0;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.L1;
      FrameLayout frameView1 = ViewBindings.findChildViewById(rootView, id);
      if (frameView1 == null) {
        break missingId;
      }

      id = R.id.M1;
      FrameLayout frameView2 = ViewBindings.findChildViewById(rootView, id);
      if (frameView2 == null) {
        break missingId;
      }

      id = R.id.x2;
      SuperTextView stView1 = ViewBindings.findChildViewById(rootView, id);
      if (stView1 == null) {
        break missingId;
      }

      id = R.id.y2;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.z2;
      MyTextView myTextView = ViewBindings.findChildViewById(rootView, id);
      if (myTextView == null) {
        break missingId;
      }

      // Lookups stop at the first gap: if stView1 through myTextView are found but this one is
      // not, id is left at R.id.y4 and the remaining five ids are never checked.
      id = R.id.y4;
      SuperTextView stView2 = ViewBindings.findChildViewById(rootView, id);
      if (stView2 == null) {
        break missingId;
      }

      id = R.id.z4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.B4;
      MyTextView myTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (myTextView2 == null) {
        break missingId;
      }

      id = R.id.e5;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.f6;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.F7;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, since the same cast already succeeded before the
      // lookups.
      return new PageItemBinding((RelativeLayout) rootView, contentLayout, textView, textView2,
          frameView1, frameView2, stView1, textView3, myTextView, stView2, textView4, myTextView2,
          textView7, textView8, textView10);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
