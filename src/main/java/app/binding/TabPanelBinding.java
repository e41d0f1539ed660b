/*
 * Binds layout M. bind looks up four SuperTextView tabs, a name input, the header include at Q7
 * and a status text, then casts the root to LinearLayout. The header is wrapped by
 * ToolbarHeaderBinding, the same way ListScreenBinding wraps its Q7 include, so the header's
 * nested row is bound as part of this call. The first missing ID at any level ends bind with a
 * NullPointerException.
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

public final class TabPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView tab1;

  @NonNull
  public final SuperTextView tab2;

  @NonNull
  public final SuperTextView tab3;

  @NonNull
  public final SuperTextView tab4;

  @NonNull
  public final EditText nameInput;

  /**
   * The header's inner row is reachable through this field's own includeBinding, with no extra
   * lookup.
   */
  @NonNull
  public final ToolbarHeaderBinding includeBinding;

  @NonNull
  public final TextView statusView;

  private TabPanelBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView tab1,
      @NonNull SuperTextView tab2, @NonNull SuperTextView tab3, @NonNull SuperTextView tab4,
      @NonNull EditText nameInput, @NonNull ToolbarHeaderBinding includeBinding,
      @NonNull TextView statusView) {
    this.rootView = rootView;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.nameInput = nameInput;
    this.includeBinding = includeBinding;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds by hand, so bind receives the layout root. attachToParent true
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.M, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i0;
      SuperTextView tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.j0;
      SuperTextView tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.k0;
      SuperTextView tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.l0;
      SuperTextView tab4 = ViewBindings.findChildViewById(rootView, id);
      if (tab4 == null) {
        break missingId;
      }

      id = R.id.e1;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      // The header is bound before C8 is searched, so a fault inside the header is reported even
      // when C8 is also missing.
      id = R.id.Q7;
      View includeBinding = ViewBindings.findChildViewById(rootView, id);
      if (includeBinding == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_includeBinding = ToolbarHeaderBinding.bind(includeBinding);

      id = R.id.C8;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The root cast comes after all lookups and the header bind, so a wrong root type shows up
      // only when everything else is found.
      return new TabPanelBinding((LinearLayout) rootView, tab1, tab2, tab3, tab4, nameInput,
          binding_includeBinding, statusView);
    }
    // Example: if i0 to k0 are found but l0 is not, id holds l0, and the message ends with l0's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
