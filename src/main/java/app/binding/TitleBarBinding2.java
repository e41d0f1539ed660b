/*
 * Binds the two required text children of a RelativeLayout-rooted layout: a MyTextView and a
 * TextView. inflate creates the tree unattached, attaches it on request and passes it to bind.
 * bind throws with the resource name of the first absent id; otherwise it casts the root and
 * builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class TitleBarBinding2 implements ViewBinding {

    private final RelativeLayout rootView;
    public final MyTextView titleText;
    public final TextView subtitleText;

    private TitleBarBinding2(RelativeLayout rootView, MyTextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
	public RelativeLayout getRoot() {
        return rootView;
    }

    public static TitleBarBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitleBarBinding2 inflate(
        LayoutInflater inflater, ViewGroup parent, boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.z1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There are only two lookups: if R.id.T is missing, R.id.z7 is never checked, and the error
     * names T even when both are absent.
     */
    public static TitleBarBinding2 bind(View rootView) {
        int id;
        // Leaves the block with the id of the first missing view.
        missingId: {
            id = R.id.T;
            MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.z7;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            // rootView must be a RelativeLayout; otherwise this cast throws ClassCastException
            // after both lookups have succeeded.
            return new TitleBarBinding2((RelativeLayout) rootView, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
