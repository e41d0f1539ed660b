/*
 * Gives typed access to the eight required children of a FrameLayout-rooted layout, one of them an
 * OperationHolder. The inflate overloads always create the tree unattached, attach it only on
 * request, and then hand it to bind. bind checks each id in turn and builds the binding only when
 * none is missing; otherwise it throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;
import com.allanex.widget.OperationHolder;

public final class OperationPanelBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final SuperTextView titleText;
    public final TextView subtitleText;
    public final View divider;
    public final OperationHolder operationHolder;
    public final TextView actionLabel;
    public final TextView actionHint;
    public final MyTextView statusText;
    public final TextView footerText;

    private OperationPanelBinding(FrameLayout rootView, SuperTextView titleText, TextView subtitleText, View divider,
                                  OperationHolder operationHolder, TextView actionLabel, TextView actionHint, MyTextView statusText, TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.operationHolder = operationHolder;
        this.actionLabel = actionLabel;
        this.actionHint = actionHint;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    @Override
	public FrameLayout getRoot() {
        return rootView;
    }

    public static OperationPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OperationPanelBinding inflate(
        LayoutInflater inflater, ViewGroup parent, boolean attachToParent
    ) {
        // With attachToParent false and a non-null parent, the root is sized by the parent's
        // layout params but is left for the caller to add.
        View root = inflater.inflate(R.layout.X0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order here decides which id is reported when several are missing: with both
     * R.id.z0 and R.id.x7 absent, the error names z0.
     */
    public static OperationPanelBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first missing view.
        missingId: {
            id = R.id.q;
            SuperTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.z0;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            id = R.id.V0;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;

            id = R.id.n2;
            // The OperationHolder arrives already cast; a view with this id but of another class
            // raises ClassCastException from this assignment.
            OperationHolder operationHolder = ViewBindings.findChildViewById(rootView, id);
            if (operationHolder == null) break missingId;

            id = R.id.J4;
            TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
            if (actionLabel == null) break missingId;

            id = R.id.j5;
            TextView actionHint = ViewBindings.findChildViewById(rootView, id);
            if (actionHint == null) break missingId;

            id = R.id.S5;
            MyTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) break missingId;

            id = R.id.x7;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) break missingId;

            // The FrameLayout cast is the last check, so a root of another type passes every
            // lookup and then fails here.
            return new OperationPanelBinding(
                (FrameLayout) rootView, titleText, subtitleText, divider, operationHolder,
                actionLabel, actionHint, statusText, footerText
            );
        }
        // id still holds the value set just before the failed lookup, so the message always
        // matches the view that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
