/*
 * Binds a list screen layout with a FrameLayout root to its header and toolbar containers, a
 * title, a MyRecyclerView, two SuperTextView buttons and two included layouts. The two includes
 * get nested InputRowBinding and ToolbarHeaderBinding objects. inflate builds the tree and passes
 * its root to bind. bind resolves each view by id in written order and binds each include as soon
 * as its root is found. If any lookup returns null, it throws a NullPointerException naming that
 * id; a failure inside an include is reported by that include's own bind instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final SuperTextView filterButton;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final SuperTextView submitButton;

  @NonNull
  public final LinearLayout headerContainer;

  /**
   * Nested binding for the include found under id Q7.
   */
  @NonNull
  public final ToolbarHeaderBinding footerBinding;

  /**
   * Nested binding for the include found under id j6.
   */
  @NonNull
  public final InputRowBinding sectionBinding;

  /**
   * Stored from the constructor's sectionHeader argument, which bind finds under id G.
   */
  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final MyTextView titleText;

  /**
   * Renamed arguments: footerLayout becomes footerBinding, sectionLayout becomes sectionBinding
   * and sectionHeader becomes toolbarContainer. Both LinearLayout arguments and both SuperTextView
   * arguments share a type, so swapping either pair in bind would compile but bind the wrong view.
   */
  private ListScreenBinding2(@NonNull FrameLayout rootView, @NonNull SuperTextView filterButton,
      @NonNull MyRecyclerView recyclerView, @NonNull SuperTextView submitButton,
      @NonNull LinearLayout headerContainer, @NonNull ToolbarHeaderBinding footerLayout,
      @NonNull InputRowBinding sectionLayout, @NonNull LinearLayout sectionHeader,
      @NonNull MyTextView titleText) {
    this.root = rootView;
    this.filterButton = filterButton;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
    this.headerContainer = headerContainer;
    this.footerBinding = footerLayout;
    this.sectionBinding = sectionLayout;
    this.toolbarContainer = sectionHeader;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind searches the FrameLayout root and not parent; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.p;
      LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.F;
      MyTextView titleText = (MyTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.G;
      LinearLayout toolbarContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.K3;
      SuperTextView filterButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.L5;
      // The cast requires the view under L5 to be a MyRecyclerView.
      MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The include is bound only after its root was found. InputRowBinding.bind may throw
      // its own exception, naming a view missing inside the include.
      id = R.id.j6;
      View sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }
      InputRowBinding binding_sectionLayout = InputRowBinding.bind(sectionLayout);

      // Same rule as the include above. A failure inside ToolbarHeaderBinding.bind reports an id from the
      // footer layout, not from this one.
      id = R.id.Q7;
      View footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_footerLayout = ToolbarHeaderBinding.bind(footerLayout);

      id = R.id.t8;
      // The submit button is looked up last, so an error inside either include is thrown before
      // this lookup runs.
      SuperTextView submitButton = (SuperTextView) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // filterButton and submitButton are both SuperTextView, and headerContainer and
      // toolbarContainer are both LinearLayout; each pair must stay in this order to match the
      // constructor.
      return new ListScreenBinding2((FrameLayout) rootView, filterButton, recyclerView, submitButton, headerContainer, binding_footerLayout, binding_sectionLayout, toolbarContainer, titleText);
    }
    // For a missing view in this layout, id names the failed lookup, for example R.id.t8 if only
    // the submit button was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
