// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is served by no
// registry here): a generated binding hands out the root view of its layout.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
