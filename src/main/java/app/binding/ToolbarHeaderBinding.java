/*
 * Binds views under a Toolbar root: a title under u, a subtitle under T3, an inner row under T6
 * bound by SuperTextRowBinding, and a menu button under M7. It has no inflate and is built by
 * calling bind on an existing include, as ListScreenBinding and TabPanelBinding do. A missing ID
 * stops bind with a NullPointerException naming it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class ToolbarHeaderBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SuperTextView menuButton;

  @NonNull
  public final SuperTextRowBinding includeBinding;

  @NonNull
  public final MyTextView subtitleView;

  @NonNull
  public final SuperTextView titleView;

  /**
   * Same object as rootView, taken from the cast rather than from a lookup.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarHeaderBinding(@NonNull Toolbar rootView, @NonNull SuperTextView menuButton,
      @NonNull SuperTextRowBinding includeBinding, @NonNull MyTextView subtitleView,
      @NonNull SuperTextView titleView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.includeBinding = includeBinding;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.u;
      SuperTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.T3;
      MyTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.T6;
      View includeBinding = ViewBindings.findChildViewById(rootView, id);
      if (includeBinding == null) {
        break missingId;
      }
      SuperTextRowBinding binding_includeBinding = SuperTextRowBinding.bind(includeBinding);

      // The cast sits between lookups. A root that is not a Toolbar throws ClassCastException
      // after u, T3 and T6 are found but before M7 is searched. On such a root, a missing M7 shows
      // up as ClassCastException rather than as the missing-ID message.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.M7;
      SuperTextView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      return new ToolbarHeaderBinding((Toolbar) rootView, menuButton, binding_includeBinding,
          subtitleView, titleView, toolbar);
    }
    // Example: if u is found but T3 is not, id holds T3, and the message ends with T3's resource
    // name; T6 and M7 are then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
