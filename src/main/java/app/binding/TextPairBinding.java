/*
 * Gives typed access to two TextViews inside a RelativeLayout-rooted layout. The inflate overloads
 * build the tree and delegate to bind. bind finds textFirst, then textSecond, by id and throws a
 * NullPointerException naming the first absent id. Otherwise the private constructor stores both.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

public final class TextPairBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  private TextPairBinding(@NonNull RelativeLayout rootView, @NonNull TextView textFirst,
      @NonNull TextView textSecond) {
    this.rootView = rootView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens on the next line when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.t1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    missingId: {
      id = R.id.a1;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      // Reached only when textFirst was found, so a failure here leaves id at R.id.K6 and the
      // message names this view.
      id = R.id.K6;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new TextPairBinding((RelativeLayout) rootView, textFirst, textSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
