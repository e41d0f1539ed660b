/*
 * Binds the children of one inflated layout, rooted in a FrameLayout, to typed final fields so
 * callers need no lookups of their own. Control runs from inflate to bind to the private
 * constructor. inflate builds the view tree, and bind looks up each required child by id in a
 * fixed order. bind builds the binding only after every child is found. One child is an include
 * whose root is wrapped in a nested ToolbarHeaderBinding, and a missing child ends bind with a
 * NullPointerException naming the first id not found, so no partly filled binding is ever
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.BarIndexView;
import com.allanex.widget.MyRecyclerView;
import com.allanex.widget.MyTextView;

/**
 * Holds only the references set once in the constructor and never queries the tree again, so a
 * view removed from the layout later stays referenced here.
 */
public final class ContactListBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, which returns this same instance on every call; it
     * is the view that was passed to bind, cast to FrameLayout.
     */
    private final FrameLayout rootView;
    public final MyTextView statusText;
    public final MyTextView errorText;

    public final RelativeLayout footerPanel;
    /**
     * A nested binding made by ToolbarHeaderBinding.bind from the view found at R.id.Q7, rather
     * than a view itself.
     */
    public final ToolbarHeaderBinding includedActionBar;

    public final LinearLayout contentPanel;
    public final RelativeLayout sortPanel;
    public final LinearLayout filterRow;
    public final SuperTextView titleText;
    public final SuperTextView subtitleText;
    public final LinearLayout emptyContainer;
    public final BarIndexView upIndex;
    public final BarIndexView downIndex;
    public final LinearLayout footerBar;

    public final RelativeLayout sideMenu;
    public final LinearLayout listHeader;
    public final MyRecyclerView itemList;
    public final View divider;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final MyRecyclerView secondList;
    public final RelativeLayout sectionBar;
    public final MyTextView sectionTitle;
    public final LinearLayout actionRow;
    public final RelativeLayout badgePanel;
    public final View separator;
    public final MyTextView captionText;
    public final MyTextView hintText;

    public final RelativeLayout toolPanel;
    public final RelativeLayout progressPanel;
    public final EditText inputField;
    public final MyTextView counterText;
    public final SuperTextView actionButton;
    public final SuperTextView confirmButton;

    /**
     * Only bind calls this, after checking that every view is non-null. Parameters are positional
     * and several share a type, such as LinearLayout, so swapping two arguments here or in the
     * call in bind still compiles but wires fields to the wrong views.
     */
    private ContactListBinding(
            FrameLayout rootView, LinearLayout topBar, LinearLayout contentPanel, RelativeLayout sideMenu,
            LinearLayout listHeader, MyRecyclerView itemList, View divider, RelativeLayout sortPanel,
            LinearLayout filterRow, SuperTextView titleText, SuperTextView subtitleText, LinearLayout emptyContainer,
            BarIndexView upIndex, BarIndexView downIndex, LinearLayout footerBar, LinearLayout leftPanel, LinearLayout rightPanel,
            MyRecyclerView secondList, RelativeLayout sectionBar, MyTextView sectionTitle, LinearLayout actionRow,
            RelativeLayout badgePanel, View separator, MyTextView captionText, MyTextView hintText,
            RelativeLayout toolPanel, RelativeLayout progressPanel, EditText inputField, MyTextView counterText,
            RelativeLayout footerPanel, ToolbarHeaderBinding includedActionBar, SuperTextView actionButton,
            SuperTextView confirmButton, MyTextView statusText, MyTextView errorText
    ) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.contentPanel = contentPanel;
        this.sideMenu = sideMenu;
        this.listHeader = listHeader;
        this.itemList = itemList;
        this.divider = divider;
        this.sortPanel = sortPanel;
        this.filterRow = filterRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyContainer = emptyContainer;
        this.upIndex = upIndex;
        this.downIndex = downIndex;
        this.footerBar = footerBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.secondList = secondList;
        this.sectionBar = sectionBar;
        this.sectionTitle = sectionTitle;
        this.actionRow = actionRow;
        this.badgePanel = badgePanel;
        this.separator = separator;
        this.captionText = captionText;
        this.hintText = hintText;
        this.toolPanel = toolPanel;
        this.progressPanel = progressPanel;
        this.inputField = inputField;
        this.counterText = counterText;
        this.footerPanel = footerPanel;
        this.includedActionBar = includedActionBar;
        this.actionButton = actionButton;
        this.confirmButton = confirmButton;
        this.statusText = statusText;
        this.errorText = errorText;
    }

    /**
     * Declared after the constructor but still a final field assigned there like the others; where
     * a field is declared has no effect on binding.
     */
    public final LinearLayout topBar;

    @Override
	public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
     * from a container and the caller must add it to one itself.
     */
    public static ContactListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContactListBinding inflate(
        LayoutInflater inflater, ViewGroup parent, boolean attachToParent
    ) {
        // attachToRoot is always false here: parent, when non-null, only supplies layout params
        // for the root, and attaching is done below, so bind always receives the layout's own root
        // rather than parent.
        View root = inflater.inflate(R.layout.o0, parent, false);
        // A true flag requires a non-null parent; the one-argument inflate never takes this
        // branch, but this overload called with a null parent and true fails with a
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view still throws after the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Works on any already inflated tree, provided rootView is a FrameLayout and all thirty-four
     * ids below are found by ViewBindings.findChildViewById; the root cast happens only at the
     * end.
     */
    public static ContactListBinding bind(View rootView) {
        // Set before each lookup so that after a break it still holds the id that failed; the code
        // after the labeled block reads it.
        int id;
        // Leaves the block with the id of the first missing view.
        missingId: {
            id = R.id.d;
            // findChildViewById is generic, so its result is cast to the declared type on
            // assignment: a view that has the id but is of another class throws ClassCastException
            // rather than producing the missing-view error.
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) break missingId;

            id = R.id.h;
            LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) break missingId;

            id = R.id.e0;
            RelativeLayout sideMenu = ViewBindings.findChildViewById(rootView, id);
            if (sideMenu == null) break missingId;

            id = R.id.f0;
            LinearLayout listHeader = ViewBindings.findChildViewById(rootView, id);
            if (listHeader == null) break missingId;

            id = R.id.g0;
            MyRecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) break missingId;

            id = R.id.h0;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;

            id = R.id.x0;
            RelativeLayout sortPanel = ViewBindings.findChildViewById(rootView, id);
            if (sortPanel == null) break missingId;

            id = R.id.J1;
            LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
            if (filterRow == null) break missingId;

            id = R.id.s2;
            SuperTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.t2;
            SuperTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            id = R.id.A2;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) break missingId;

            id = R.id.B2;
            BarIndexView upIndex = ViewBindings.findChildViewById(rootView, id);
            if (upIndex == null) break missingId;

            id = R.id.C2;
            BarIndexView downIndex = ViewBindings.findChildViewById(rootView, id);
            if (downIndex == null) break missingId;

            id = R.id.D2;
            LinearLayout footerBar = ViewBindings.findChildViewById(rootView, id);
            if (footerBar == null) break missingId;

            id = R.id.k3;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) break missingId;

            id = R.id.B3;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) break missingId;

            id = R.id.C3;
            MyRecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) break missingId;

            id = R.id.M3;
            RelativeLayout sectionBar = ViewBindings.findChildViewById(rootView, id);
            if (sectionBar == null) break missingId;

            id = R.id.b4;
            MyTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) break missingId;

            id = R.id.E4;
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) break missingId;

            id = R.id.Q4;
            RelativeLayout badgePanel = ViewBindings.findChildViewById(rootView, id);
            if (badgePanel == null) break missingId;

            id = R.id.R4;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) break missingId;

            id = R.id.m5;
            MyTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;

            id = R.id.n5;
            MyTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) break missingId;

            id = R.id.V5;
            RelativeLayout toolPanel = ViewBindings.findChildViewById(rootView, id);
            if (toolPanel == null) break missingId;

            id = R.id.X5;
            RelativeLayout progressPanel = ViewBindings.findChildViewById(rootView, id);
            if (progressPanel == null) break missingId;

            id = R.id.i6;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) break missingId;

            id = R.id.m6;
            MyTextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) break missingId;

            id = R.id.z6;
            RelativeLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
            if (footerPanel == null) break missingId;

            id = R.id.Q7;
            // The include is found by its own id, and its root is passed to ToolbarHeaderBinding.bind to
            // build the nested binding.
            View actionBarView = ViewBindings.findChildViewById(rootView, id);
            if (actionBarView == null) break missingId;
            // Any exception thrown while binding the include's own views propagates out of this
            // bind unchanged, before the remaining ids are checked.
            ToolbarHeaderBinding includedActionBar = ToolbarHeaderBinding.bind(actionBarView);

            id = R.id.U7;
            SuperTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;

            id = R.id.Z7;
            SuperTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;

            id = R.id.a8;
            MyTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) break missingId;

            id = R.id.c8;
            MyTextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) break missingId;

            // Arguments follow the constructor's parameter order, not the lookup order. The
            // FrameLayout cast runs only here, so a root of another type fails with
            // ClassCastException only after every id was found.
            return new ContactListBinding(
                (FrameLayout) rootView, topBar, contentPanel, sideMenu, listHeader, itemList,
                divider, sortPanel, filterRow, titleText, subtitleText, emptyContainer,
                upIndex, downIndex, footerBar, leftPanel, rightPanel, secondList,
                sectionBar, sectionTitle, actionRow, badgePanel, separator, captionText,
                hintText, toolPanel, progressPanel, inputField, counterText, footerPanel,
                includedActionBar, actionButton, confirmButton, statusText, errorText
            );
        }
        // Turns the failed id into its resource name in package:type/entry form. For example, if
        // only R.id.e0 is absent, the first two lookups pass, the third breaks, and the message
        // ends with the name of e0. An id unknown to these resources makes getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in lookup order is named; any later absent ids go
        // unreported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
