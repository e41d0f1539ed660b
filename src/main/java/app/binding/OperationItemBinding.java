/*
 * Binds layout a1, a RelativeLayout root with an OperationHolder, two TextViews, two LinearLayouts
 * and a plain View. bind resolves z0, i2, j2, d4, o7 and x7 in that order and stores each in a
 * public final field. It stops at the first absent id with a NullPointerException carrying that
 * id's resource name. inflate creates the tree without attaching it, adds it to a parent only when
 * asked and then calls bind, so both creation paths end in the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.OperationHolder;

/**
 * View binding for the {@code R.layout.a1} layout.
 */
public final class OperationItemBinding implements ViewBinding {

    private final RelativeLayout rootView;

    /**
     * Found under z0 and typed as OperationHolder; SuperTextBarBinding reads the same id as a
     * SuperTextView in its own layout.
     */
    public final OperationHolder operationHolder;

    public final TextView titleText;

    public final LinearLayout leftLayout;

    /**
     * Typed as a plain View, so any class under d4 passes and only its absence fails.
     */
    public final View divider;

    public final LinearLayout rightLayout;

    public final TextView detailText;

    private OperationItemBinding(RelativeLayout rootView, OperationHolder operationHolder,
                                 TextView titleText, LinearLayout leftLayout, View divider,
                                 LinearLayout rightLayout, TextView detailText) {
        this.rootView = rootView;
        this.operationHolder = operationHolder;
        this.titleText = titleText;
        this.leftLayout = leftLayout;
        this.divider = divider;
        this.rightLayout = rightLayout;
        this.detailText = detailText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static OperationItemBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            // If z0 and x7 are both absent, only z0 is reported, because the block is left at the
            // first failed check.
            id = R.id.z0;
            OperationHolder operationHolder = ViewBindings.findChildViewById(v, id);
            if (operationHolder == null) {
                break missingId;
            }

            id = R.id.i2;
            TextView titleText = ViewBindings.findChildViewById(v, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.j2;
            LinearLayout leftLayout = ViewBindings.findChildViewById(v, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.d4;
            View divider = ViewBindings.findChildViewById(v, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.o7;
            LinearLayout rightLayout = ViewBindings.findChildViewById(v, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.x7;
            TextView detailText = ViewBindings.findChildViewById(v, id);
            if (detailText == null) {
                break missingId;
            }

            // Reached only when all six children exist; the root cast is the last step that can
            // fail, with ClassCastException.
            return new OperationItemBinding((RelativeLayout) v, operationHolder, titleText, leftLayout,
                    divider, rightLayout, detailText);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Delegates with a null parent and no attach, giving a detached root.
     */
    public static OperationItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OperationItemBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.a1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
