/*
 * Binds layout q0, a LinearLayout root holding a RelativeLayout under F1 and two included
 * subtrees: S1, bound through DetailViewBinding, and T6, bound through SuperTextRowBinding. bind
 * checks F1, then finds and at once binds S1, then finds and binds T6, so each nested binding runs
 * as soon as its view is found. A missing F1, S1 or T6 ends in a NullPointerException naming that
 * id. inflate creates the tree detached and optionally attaches it before binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;

/**
 * View binding for the {@code R.layout.q0} layout.
 */
public final class MultiPanelBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RelativeLayout panelLayout;

    public final DetailViewBinding firstInclude;

    public final SuperTextRowBinding secondInclude;

    private MultiPanelBinding(LinearLayout rootView, RelativeLayout panelLayout,
                              DetailViewBinding firstInclude, SuperTextRowBinding secondInclude) {
        this.rootView = rootView;
        this.panelLayout = panelLayout;
        this.firstInclude = firstInclude;
        this.secondInclude = secondInclude;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MultiPanelBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            id = R.id.F1;
            RelativeLayout panelLayout = ViewBindings.findChildViewById(v, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.S1;
            View firstInclude = ViewBindings.findChildViewById(v, id);
            if (firstInclude == null) {
                break missingId;
            }
            // Because S1 is bound before T6 is even looked up, any exception from
            // DetailViewBinding.bind is thrown before T6 is checked.
            DetailViewBinding binding_firstInclude = DetailViewBinding.bind(firstInclude);

            // Reassigning id after the nested bind keeps the fallback message tied to T6 if that
            // view is missing.
            id = R.id.T6;
            View secondInclude = ViewBindings.findChildViewById(v, id);
            if (secondInclude == null) {
                break missingId;
            }
            SuperTextRowBinding binding_secondInclude = SuperTextRowBinding.bind(secondInclude);

            // Both nested holders are kept, not the raw S1 and T6 views.
            return new MultiPanelBinding((LinearLayout) v, panelLayout, binding_firstInclude,
                    binding_secondInclude);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MultiPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MultiPanelBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.q0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
