/*
 * Binds layout c to a holder with a LinearLayout root, a LinearLayout under y0 and the Q7 subtree
 * bound through ToolbarHeaderBinding. inflate builds the tree detached, optionally adds it to a
 * parent and passes it to bind. bind checks y0 and then Q7, and throws a NullPointerException
 * naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

/**
 * View binding for the {@code R.layout.c} layout.
 */
public final class IncludeHeaderBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Looked up by the same y0 id that FrameContentBinding uses, but here the view must be a
     * LinearLayout or the assignment throws ClassCastException.
     */
    public final LinearLayout contentLayout;

    public final ToolbarHeaderBinding includedLayout;

    private IncludeHeaderBinding(LinearLayout rootView, LinearLayout contentLayout,
                                 ToolbarHeaderBinding includedLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.includedLayout = includedLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static IncludeHeaderBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            id = R.id.y0;
            LinearLayout contentLayout = ViewBindings.findChildViewById(v, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.Q7;
            View includedLayout = ViewBindings.findChildViewById(v, id);
            if (includedLayout == null) {
                break missingId;
            }
            // Children missing from the included footer are reported by ToolbarHeaderBinding.bind with
            // their own ids.
            ToolbarHeaderBinding binding_includedLayout = ToolbarHeaderBinding.bind(includedLayout);

            return new IncludeHeaderBinding((LinearLayout) v, contentLayout, binding_includedLayout);
        }
        // getResourceName turns the remembered int id into its package:type/name form for the
        // message.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static IncludeHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IncludeHeaderBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching while parent still supplies layout
        // params. The addView below then attaches only when asked, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.c, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
