/*
 * Ties the views of layout D to typed fields. inflate builds the layout as a detached view tree,
 * adds the root to a parent only on request, and hands the root to bind. bind looks up the y0
 * frame and then the Q7 child by id, binds Q7 through ToolbarHeaderBinding, and only then casts
 * the root to RelativeLayout and builds the immutable holder. The first id that cannot be found is
 * reported by its resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

/**
 * View binding for the {@code R.layout.D} layout.
 */
public final class FrameContentBinding implements ViewBinding {

    /**
     * The same view that bind received, cast only after every child lookup has passed.
     */
    private final RelativeLayout rootView;

    public final FrameLayout frameLayout;

    /**
     * Holder for the Q7 subtree, built by ToolbarHeaderBinding.bind rather than kept as a raw
     * view.
     */
    public final ToolbarHeaderBinding includedLayout;

    private FrameContentBinding(RelativeLayout rootView, FrameLayout frameLayout,
                                ToolbarHeaderBinding includedLayout) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.includedLayout = includedLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FrameContentBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            // id always holds the id being tried, so a break leaves it naming the first missing
            // view.
            id = R.id.y0;
            FrameLayout frameLayout = ViewBindings.findChildViewById(v, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.Q7;
            View includedLayout = ViewBindings.findChildViewById(v, id);
            if (includedLayout == null) {
                break missingId;
            }
            // The included view is bound by its own rules. If one of its children is missing,
            // ToolbarHeaderBinding.bind fails naming that child, not Q7.
            ToolbarHeaderBinding binding_includedLayout = ToolbarHeaderBinding.bind(includedLayout);

            // A root that is not a RelativeLayout fails here with ClassCastException, not with the
            // missing-view error.
            return new FrameContentBinding((RelativeLayout) v, frameLayout, binding_includedLayout);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrameContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameContentBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.D, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
