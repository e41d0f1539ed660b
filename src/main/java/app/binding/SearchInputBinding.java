/*
 * Binds layout r0, a LinearLayout root with an EditText under e1, LinearLayouts under F2 and a5, a
 * SuperTextView under A4 and TextViews under k7 and C7. bind resolves these six ids in that order
 * and throws a NullPointerException naming the first one it cannot find. Only when all are present
 * does it cast the root and build the holder. inflate inflates detached, optionally adds the root
 * to a parent, and binds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

/**
 * View binding for the {@code R.layout.r0} layout.
 */
public final class SearchInputBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Non-null after bind; the lookup enforces EditText, so another widget class under e1 throws
     * ClassCastException.
     */
    public final EditText searchInput;

    public final LinearLayout leftLayout;

    public final SuperTextView actionButton;

    public final LinearLayout rightLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    private SearchInputBinding(LinearLayout rootView, EditText searchInput, LinearLayout leftLayout,
                               SuperTextView actionButton, LinearLayout rightLayout,
                               TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.leftLayout = leftLayout;
        this.actionButton = actionButton;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchInputBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            id = R.id.e1;
            EditText searchInput = ViewBindings.findChildViewById(v, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.F2;
            LinearLayout leftLayout = ViewBindings.findChildViewById(v, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.A4;
            SuperTextView actionButton = ViewBindings.findChildViewById(v, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.a5;
            LinearLayout rightLayout = ViewBindings.findChildViewById(v, id);
            if (rightLayout == null) {
                break missingId;
            }

            // k7 and C7 are read as TextView here, whereas LabelGroupBinding reads C7 as a
            // RelativeLayout; each class checks only against its own layout.
            id = R.id.k7;
            TextView titleText = ViewBindings.findChildViewById(v, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.C7;
            TextView subtitleText = ViewBindings.findChildViewById(v, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new SearchInputBinding((LinearLayout) v, searchInput, leftLayout, actionButton,
                    rightLayout, titleText, subtitleText);
        }
        // For example, with every id present except C7, id ends at C7 and the message carries C7's
        // resource name.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Equivalent to passing a null parent and false, so no layout params come from a container.
     */
    public static SearchInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchInputBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching, so the addView below is the single place the
        // root joins parent.
        View root = inflater.inflate(R.layout.r0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
