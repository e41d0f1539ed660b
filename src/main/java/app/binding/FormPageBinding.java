/*
 * Binds a LinearLayout-rooted form layout holding two list views, three text views, a card, a
 * phone input, an action row, and one included layout wrapped as a SuperTextRowBinding. inflate
 * and bind share one path: bind checks the nine ids in order and builds the object only when all
 * of them resolve. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;
import com.allanex.widget.PhoneEditText;

/** View binding for the layout {@code R.layout.k0}. */
public final class FormPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView tagList;

  @NonNull
  public final MyTextView headerText;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final PhoneEditText phoneInput;

  @NonNull
  public final MyTextView labelText;

  @NonNull
  public final MyRecyclerView resultList;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final MyTextView footerText;

  /**
   * Holds the wrapper that SuperTextRowBinding.bind made from the view under R.id.T6.
   */
  @NonNull
  public final SuperTextRowBinding inputInclude;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view.
   */
  private FormPageBinding(@NonNull LinearLayout rootView, @NonNull MyRecyclerView tagList,
      @NonNull MyTextView headerText, @NonNull CardView cardContainer,
      @NonNull PhoneEditText phoneInput, @NonNull MyTextView labelText,
      @NonNull MyRecyclerView resultList, @NonNull LinearLayout actionBar,
      @NonNull MyTextView footerText, @NonNull SuperTextRowBinding inputInclude) {
    this.rootView = rootView;
    this.tagList = tagList;
    this.headerText = headerText;
    this.cardContainer = cardContainer;
    this.phoneInput = phoneInput;
    this.labelText = labelText;
    this.resultList = resultList;
    this.actionBar = actionBar;
    this.footerText = footerText;
    this.inputInclude = inputInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is passed, so the call returns the form's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.k0, parent, false);
    // parent must be non-null whenever this flag is true, as addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves ids from R.id.w0 to R.id.T6 in declaration order, and a failure at any step skips the
   * rest. So a layout missing both R.id.J0 and R.id.e1 reports only R.id.J0.
   */
  @NonNull
  public static FormPageBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.w0;
      MyRecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.J0;
      MyTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.U0;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.e1;
      PhoneEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.l2;
      MyTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.e3;
      MyRecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.U4;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.t5;
      MyTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.T6;
      // The include is looked up as a plain View, and the wrapper is built only after the null
      // check, so SuperTextRowBinding.bind is never handed null.
      View inputInclude = ViewBindings.findChildViewById(rootView, id);
      if (inputInclude == null) {
        break missingId;
      }
      SuperTextRowBinding binding_inputInclude = SuperTextRowBinding.bind(inputInclude);

      // ClassCastException results here if rootView is not a LinearLayout.
      return new FormPageBinding((LinearLayout) rootView, tagList, headerText, cardContainer,
          phoneInput, labelText, resultList, actionBar, footerText, binding_inputInclude);
    }
    // id still holds the value set just before the failed lookup; getResourceName renders it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
