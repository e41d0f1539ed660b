/*
 * Binds layout b1, a RelativeLayout root with SuperTextViews under z0 and p6, a FrameLayout under
 * F1, a LinearLayout under n2 and a TextView under j5. bind checks those five ids in order and
 * stops at the first absent one with a NullPointerException naming it. If all are present, it
 * casts the root and builds the holder. inflate builds the tree detached, attaches it when asked
 * and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;

/**
 * View binding for the {@code R.layout.b1} layout.
 */
public final class SuperTextBarBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final SuperTextView primaryButton;

    /**
     * F1 is read as a FrameLayout here, while MultiPanelBinding reads F1 as a RelativeLayout in
     * its layout.
     */
    public final FrameLayout frameLayout;

    public final LinearLayout contentLayout;

    public final TextView messageText;

    public final SuperTextView secondaryButton;

    private SuperTextBarBinding(RelativeLayout rootView, SuperTextView primaryButton,
                                FrameLayout frameLayout, LinearLayout contentLayout,
                                TextView messageText, SuperTextView secondaryButton) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.frameLayout = frameLayout;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SuperTextBarBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            // This is the first check: if z0 is absent, no later id is examined and z0 is the one
            // reported.
            id = R.id.z0;
            SuperTextView primaryButton = ViewBindings.findChildViewById(v, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.F1;
            FrameLayout frameLayout = ViewBindings.findChildViewById(v, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.n2;
            LinearLayout contentLayout = ViewBindings.findChildViewById(v, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.j5;
            TextView messageText = ViewBindings.findChildViewById(v, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.p6;
            SuperTextView secondaryButton = ViewBindings.findChildViewById(v, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // All five children are present by this point, so only the root cast can still throw.
            return new SuperTextBarBinding((RelativeLayout) v, primaryButton, frameLayout, contentLayout,
                    messageText, secondaryButton);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SuperTextBarBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the root unattached.
        return inflate(inflater, null, false);
    }

    public static SuperTextBarBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.b1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
