/*
 * Binds a layout rooted in a LinearLayout. inflate builds the view tree and passes it to bind,
 * which finds twenty-four required children by id plus one included header, and fails on the first
 * one absent. The header is not stored as a raw view: it is wrapped by ToolbarHeaderBinding.bind
 * and kept as a nested binding. The private constructor means every instance comes from bind, with
 * all public fields filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyNestedScrollView;
import com.allanex.widget.MyTextView;

public final class LinearDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor, and the null checks in bind keep every
   * one of them non-null.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final MyTextView myText;

  @NonNull
  public final MyTextView myText2;

  @NonNull
  public final MyTextView myText3;

  @NonNull
  public final MyTextView myText4;

  @NonNull
  public final MyTextView myText5;

  @NonNull
  public final MyNestedScrollView nestedScrollView;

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
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Nested binding for the include. Its children are reached through its own fields, not through
   * this class.
   */
  @NonNull
  public final ToolbarHeaderBinding includedLayout;

  /**
   * The arguments are grouped by view type rather than in bind's lookup order. Any change to this
   * list must be mirrored in the single call at the end of bind.
   */
  private LinearDetailBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull EditText editText2, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull LinearLayout linearLayout7,
      @NonNull MyTextView myText, @NonNull MyTextView myText2, @NonNull MyTextView myText3,
      @NonNull MyTextView myText4, @NonNull MyTextView myText5,
      @NonNull MyNestedScrollView nestedScrollView, @NonNull SuperTextView superText,
      @NonNull SuperTextView superText2, @NonNull SuperTextView superText3,
      @NonNull SuperTextView superText4, @NonNull SuperTextView superText5,
      @NonNull SuperTextView superText6, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull ToolbarHeaderBinding includedLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.editText2 = editText2;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.myText = myText;
    this.myText2 = myText2;
    this.myText3 = myText3;
    this.myText4 = myText4;
    this.myText5 = myText5;
    this.nestedScrollView = nestedScrollView;
    this.superText = superText;
    this.superText2 = superText2;
    this.superText3 = superText3;
    this.superText4 = superText4;
    this.superText5 = superText5;
    this.superText6 = superText6;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.includedLayout = includedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so inflation creates no parent layout params, and the root stays detached
   * until the caller adds it.
   */
  @NonNull
  public static LinearDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. parent serves only so the root gets layout params
   * generated from it. When attachToParent is true the root is added afterwards with addView, so
   * parent must then be non-null or that call throws NullPointerException.
   */
  @NonNull
  public static LinearDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.O, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since the constructor call casts it. The first null ends the
   * search, so one call reports at most one missing view even when several are absent. Example: if
   * R.id.q and R.id.F0 are found but R.id.B1 is not, id equals R.id.B1 when the break runs, and
   * that name goes into the exception.
   */
  @NonNull
  public static LinearDetailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.q;
      // findChildViewById is generic, so its result is cast to the variable's declared type. A
      // view of another class under this id throws ClassCastException rather than breaking out.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.F0;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      id = R.id.B1;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.C1;
      EditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.G1;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.u3;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.v3;
      // Fetched as MyNestedScrollView, so the child with this id must be of that class or a
      // subclass.
      MyNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.w3;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.S3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.C4;
      MyTextView myText = ViewBindings.findChildViewById(rootView, id);
      if (myText == null) {
        break missingId;
      }

      id = R.id.S4;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.M5;
      MyTextView myText2 = ViewBindings.findChildViewById(rootView, id);
      if (myText2 == null) {
        break missingId;
      }

      id = R.id.F6;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.V6;
      SuperTextView superText2 = ViewBindings.findChildViewById(rootView, id);
      if (superText2 == null) {
        break missingId;
      }

      id = R.id.Y6;
      SuperTextView superText3 = ViewBindings.findChildViewById(rootView, id);
      if (superText3 == null) {
        break missingId;
      }

      id = R.id.a7;
      SuperTextView superText4 = ViewBindings.findChildViewById(rootView, id);
      if (superText4 == null) {
        break missingId;
      }

      id = R.id.b7;
      SuperTextView superText5 = ViewBindings.findChildViewById(rootView, id);
      if (superText5 == null) {
        break missingId;
      }

      id = R.id.c7;
      SuperTextView superText6 = ViewBindings.findChildViewById(rootView, id);
      if (superText6 == null) {
        break missingId;
      }

      id = R.id.e7;
      MyTextView myText3 = ViewBindings.findChildViewById(rootView, id);
      if (myText3 == null) {
        break missingId;
      }

      id = R.id.A7;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.B7;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.Q7;
      // The include is first found as a plain View, so a missing header is reported through
      // R.id.Q7 like any other child.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // This runs before the remaining lookups. Its work is done even when a later child such as
      // R.id.T7 turns out to be missing and the method throws.
      ToolbarHeaderBinding binding_includedLayout = ToolbarHeaderBinding.bind(includedLayout);

      id = R.id.T7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.k8;
      MyTextView myText4 = ViewBindings.findChildViewById(rootView, id);
      if (myText4 == null) {
        break missingId;
      }

      id = R.id.m8;
      MyTextView myText5 = ViewBindings.findChildViewById(rootView, id);
      if (myText5 == null) {
        break missingId;
      }

      // Every child has been checked non-null by this point. Only the root cast can still fail.
      return new LinearDetailBinding((LinearLayout) rootView, editText, editText2, linearLayout,
          linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7,
          myText, myText2, myText3, myText4, myText5, nestedScrollView, superText, superText2,
          superText3, superText4, superText5, superText6, textView, textView2, textView3,
          binding_includedLayout);
    }
    // Reached only through a break. id then holds the constant of the first child not found, and
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
