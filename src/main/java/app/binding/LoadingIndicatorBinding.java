/*
 * Binds layout D1, a LinearLayout root with a single AVLoadingIndicatorView under z3. bind looks
 * up that one child and throws a NullPointerException naming z3 if it is absent. The only inflate
 * form here takes a parent and an attach flag, inflates detached and attaches on request.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * View binding for the {@code R.layout.D1} layout.
 */
public final class LoadingIndicatorBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Non-null once bind returns; the generic lookup casts the view to AVLoadingIndicatorView.
     */
    public final AVLoadingIndicatorView loadingIndicator;

    private LoadingIndicatorBinding(LinearLayout rootView,
                                    AVLoadingIndicatorView loadingIndicator) {
        this.rootView = rootView;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoadingIndicatorBinding bind(View v) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            id = R.id.z3;
            AVLoadingIndicatorView loadingIndicator = ViewBindings.findChildViewById(v, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after z3 is found.
            return new LoadingIndicatorBinding((LinearLayout) v, loadingIndicator);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static LoadingIndicatorBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.D1, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
