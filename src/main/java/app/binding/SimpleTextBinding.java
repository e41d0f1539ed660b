/*
 * Gives typed access to a layout whose root is a RelativeLayout and which holds a single
 * SuperTextView. Both inflate overloads end in bind, which throws with the missing ID's resource
 * name if that view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

public final class SimpleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView textView;

  private SimpleTextBinding(@NonNull RelativeLayout rootView, @NonNull SuperTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the root is added with addView
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.g1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.n4;
      // OperationRowBinding also uses the n4 ID, there for a TextView. Here the lookup runs under
      // this root, and the view must be a SuperTextView or the assignment throws
      // ClassCastException.
      SuperTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new SimpleTextBinding((RelativeLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
