/*
 * Minimal ViewBinding with a RelativeLayout root field and a public text field; getRoot returns
 * whatever rootView holds.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class PlaceholderBinding implements ViewBinding {
  private RelativeLayout rootView;

  public TextView textView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
