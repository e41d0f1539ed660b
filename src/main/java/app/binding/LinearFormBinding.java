/*
 * Binds a form layout rooted in a LinearLayout. inflate builds the tree and passes it to bind,
 * which finds ten plain children by id (one TextView, eight SuperTextViews and one EditText) plus
 * an included header, stopping at the first absent one. The header view is wrapped with
 * ToolbarHeaderBinding.bind and kept as a nested binding. A successful bind yields an object whose
 * public final fields are all non-null.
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

public final class LinearFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  /**
   * Nested binding for the view found at R.id.Q7, the same include id LinearDetailBinding uses.
   */
  @NonNull
  public final ToolbarHeaderBinding includedLayout;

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
  public final TextView textView;

  /**
   * Private, so bind is the only way to build an instance. The argument order differs from bind's
   * lookup order and must match the single call that bind makes.
   */
  private LinearFormBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull ToolbarHeaderBinding includedLayout, @NonNull SuperTextView superText,
      @NonNull SuperTextView superText2, @NonNull SuperTextView superText3,
      @NonNull SuperTextView superText4, @NonNull SuperTextView superText5,
      @NonNull SuperTextView superText6, @NonNull SuperTextView superText7,
      @NonNull SuperTextView superText8, @NonNull TextView textView) {
    this.rootView = rootView;
    this.editText = editText;
    this.includedLayout = includedLayout;
    this.superText = superText;
    this.superText2 = superText2;
    this.superText3 = superText3;
    this.superText4 = superText4;
    this.superText5 = superText5;
    this.superText6 = superText6;
    this.superText7 = superText7;
    this.superText8 = superText8;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, for callers that add it themselves.
   */
  @NonNull
  public static LinearFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation, and attaching is done by addView
   * afterwards. If attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static LinearFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the final cast. Example: with R.id.C and R.id.i0 through
   * R.id.o0 present but R.id.e1 absent, the break leaves id equal to R.id.e1. Neither R.id.D6 nor
   * the header is examined.
   */
  @NonNull
  public static LinearFormBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.C;
      // The lookups start here, and their order decides which id the error names when more than
      // one child is missing.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.i0;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
        break missingId;
      }

      id = R.id.j0;
      SuperTextView superText2 = ViewBindings.findChildViewById(rootView, id);
      if (superText2 == null) {
        break missingId;
      }

      id = R.id.k0;
      SuperTextView superText3 = ViewBindings.findChildViewById(rootView, id);
      if (superText3 == null) {
        break missingId;
      }

      id = R.id.l0;
      SuperTextView superText4 = ViewBindings.findChildViewById(rootView, id);
      if (superText4 == null) {
        break missingId;
      }

      id = R.id.m0;
      SuperTextView superText5 = ViewBindings.findChildViewById(rootView, id);
      if (superText5 == null) {
        break missingId;
      }

      id = R.id.n0;
      SuperTextView superText6 = ViewBindings.findChildViewById(rootView, id);
      if (superText6 == null) {
        break missingId;
      }

      id = R.id.o0;
      SuperTextView superText7 = ViewBindings.findChildViewById(rootView, id);
      if (superText7 == null) {
        break missingId;
      }

      id = R.id.e1;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.D6;
      SuperTextView superText8 = ViewBindings.findChildViewById(rootView, id);
      if (superText8 == null) {
        break missingId;
      }

      id = R.id.Q7;
      // The header is looked up last, so its nested bind runs only after every other child is
      // confirmed present.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_includedLayout = ToolbarHeaderBinding.bind(includedLayout);

      return new LinearFormBinding((LinearLayout) rootView, editText, binding_includedLayout,
          superText, superText2, superText3, superText4, superText5, superText6, superText7,
          superText8, textView);
    }
    // id still holds the constant of the lookup that broke out, so the message names exactly that
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
