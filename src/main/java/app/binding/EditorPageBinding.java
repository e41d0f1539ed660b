/*
 * Binds a LinearLayout-rooted layout from R.layout.y, exposing an EditText, a MyRecyclerView, one
 * SuperTextView and the nested toolbar binding. bind resolves the four children in declaration
 * order and fails with a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.coorchice.library.SuperTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyRecyclerView;

public final class EditorPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText input;

  /**
   * Looked up under R.id.L5, the same id DetailPageBinding2 uses for its RecyclerView. The lookup
   * is limited to this rootView, so the shared id does not clash.
   */
  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final SuperTextView button;

  @NonNull
  public final ToolbarHeaderBinding toolbar;

  private EditorPageBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull MyRecyclerView recyclerView, @NonNull SuperTextView button,
      @NonNull ToolbarHeaderBinding toolbar) {
    this.rootView = rootView;
    this.input = input;
    this.recyclerView = recyclerView;
    this.button = button;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is this layout's root. When attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorPageBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.e1;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.L5;
      // Assigning the result to MyRecyclerView casts the found view, so the view under this id
      // must be that class or a subclass.
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.n6;
      SuperTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.Q7;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is known to be non-null. A failure inside
      // ToolbarHeaderBinding.bind propagates out of this method.
      ToolbarHeaderBinding binding_toolbar = ToolbarHeaderBinding.bind(toolbar);

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new EditorPageBinding((LinearLayout) rootView, input, recyclerView, button,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
