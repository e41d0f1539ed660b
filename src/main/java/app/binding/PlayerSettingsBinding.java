/*
 * Wraps one inflated layout rooted in a LinearLayout and exposes eleven required fields: ten child
 * views, among them a SeekBar, and one nested SuperTextRowBinding. Callers either use the inflate
 * overloads, which inflate unattached and optionally add the root to a parent before binding, or
 * call bind on an existing tree. bind walks the ids in a fixed order and stops at the first
 * missing one, throwing with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;

/**
 * Binding for a layout rooted in a LinearLayout. It includes a nested SuperTextRowBinding, and
 * instances come only from bind, so every field is non-null.
 */
public final class PlayerSettingsBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the very view passed to bind, cast to LinearLayout only when the
     * binding is constructed.
     */
    private final LinearLayout rootView;
    public final SuperTextView headerText;
    public final TextView volumeLabel;
    public final SuperTextView qualityText;
    public final SeekBar volumeSlider;
    public final TextView progressLabel;
    public final MyRecyclerView trackList;
    /**
     * Holds the binding built from the view at R.id.T6, not that view itself; this class keeps no
     * separate reference to the include's root.
     */
    public final SuperTextRowBinding includedControls;
    public final SuperTextView nextButton;
    public final LinearLayout bottomBar;
    public final TextView durationText;
    public final TextView elapsedText;

    private PlayerSettingsBinding(LinearLayout rootView, SuperTextView headerText, TextView volumeLabel, SuperTextView qualityText, SeekBar volumeSlider,
                                  TextView progressLabel, MyRecyclerView trackList, SuperTextRowBinding includedControls, SuperTextView nextButton, LinearLayout bottomBar,
                                  TextView durationText, TextView elapsedText) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.volumeLabel = volumeLabel;
        this.qualityText = qualityText;
        this.volumeSlider = volumeSlider;
        this.progressLabel = progressLabel;
        this.trackList = trackList;
        this.includedControls = includedControls;
        this.nextButton = nextButton;
        this.bottomBar = bottomBar;
        this.durationText = durationText;
        this.elapsedText = elapsedText;
    }

    @Override
	public LinearLayout getRoot() {
        return rootView;
    }

    public static PlayerSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerSettingsBinding inflate(
        LayoutInflater inflater, ViewGroup parent, boolean attachToParent
    ) {
        // attachToRoot is false even when attachToParent is true, so inflate returns the layout's
        // root and not parent, which is what bind needs.
        View root = inflater.inflate(R.layout.A, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ids are checked top to bottom, and R.id.I7 is looked up before R.id.E7, so if both are
     * absent the message names I7.
     */
    public static PlayerSettingsBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first missing view.
        missingId: {
            id = R.id.u;
            SuperTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) break missingId;

            id = R.id.n1;
            TextView volumeLabel = ViewBindings.findChildViewById(rootView, id);
            if (volumeLabel == null) break missingId;

            id = R.id.g5;
            SuperTextView qualityText = ViewBindings.findChildViewById(rootView, id);
            if (qualityText == null) break missingId;

            id = R.id.p5;
            // The view found at this id must be a SeekBar or a subclass of it; any other type
            // throws ClassCastException at this assignment instead of breaking out.
            SeekBar volumeSlider = ViewBindings.findChildViewById(rootView, id);
            if (volumeSlider == null) break missingId;

            id = R.id.r5;
            TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
            if (progressLabel == null) break missingId;

            id = R.id.L5;
            MyRecyclerView trackList = ViewBindings.findChildViewById(rootView, id);
            if (trackList == null) break missingId;

            id = R.id.T6;
            // The include is looked up by its own id. Its root view is then handed to
            // SuperTextRowBinding.bind, which builds the nested binding.
            View controlsView = ViewBindings.findChildViewById(rootView, id);
            if (controlsView == null) break missingId;
            // Runs before the last four lookups, so an exception from SuperTextRowBinding.bind
            // surfaces even when later ids are also missing.
            SuperTextRowBinding includedControls = SuperTextRowBinding.bind(controlsView);

            id = R.id.I7;
            SuperTextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) break missingId;

            id = R.id.E7;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) break missingId;

            id = R.id.J7;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) break missingId;

            id = R.id.K7;
            TextView elapsedText = ViewBindings.findChildViewById(rootView, id);
            if (elapsedText == null) break missingId;

            // Arguments follow the constructor's order, which here matches the order the fields
            // are declared; the root cast can still fail after every lookup has succeeded.
            return new PlayerSettingsBinding(
                (LinearLayout) rootView, headerText, volumeLabel, qualityText, volumeSlider,
                progressLabel, trackList, includedControls, nextButton, bottomBar, durationText,
                elapsedText
            );
        }
        // For example, with everything present except R.id.K7, all earlier lookups succeed, id is
        // left at R.id.K7, and the message is the prefix followed by that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
