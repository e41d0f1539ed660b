/*
 * Binds layout b, whose RelativeLayout root holds eighteen looked-up children: an ImageView, a
 * plain View, a MyRecyclerView, two LinearLayouts, nine SuperTextView items and four TextViews.
 * bind walks the ids in a fixed order, stops at the first absent one and reports its resource name
 * in a NullPointerException. The root is exposed twice, through getRoot and through the
 * headerLayout field, because headerLayout is taken from v itself instead of from a lookup.
 * inflate builds the tree detached, optionally adds it to a parent and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyRecyclerView;

/**
 * View binding for the {@code R.layout.b} layout.
 */
public final class ListPageBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final ImageView imageView;

    public final SuperTextView titleText;

    /**
     * Looked up under V0 as a plain View, so any view class placed there is accepted.
     */
    public final View divider;

    public final SuperTextView subtitleText;

    /**
     * Same object as rootView; it never comes from findChildViewById.
     */
    public final RelativeLayout headerLayout;

    public final SuperTextView actionOne;

    public final SuperTextView actionTwo;

    /**
     * Found under f3, and it must be a MyRecyclerView or a subclass, or the generic lookup throws
     * ClassCastException.
     */
    public final MyRecyclerView recyclerView;

    public final LinearLayout footerLayout;

    public final SuperTextView actionThree;

    public final SuperTextView actionFour;

    public final SuperTextView actionFive;

    public final LinearLayout bottomLayout;

    public final TextView countText;

    public final SuperTextView labelOne;

    public final SuperTextView labelTwo;

    public final TextView infoText;

    public final TextView statusText;

    public final TextView hintText;

    /**
     * Private, so bind is the only path to an instance, and every view passed in has already been
     * checked.
     */
    private ListPageBinding(RelativeLayout rootView, ImageView imageView, SuperTextView titleText,
                            View divider, SuperTextView subtitleText, RelativeLayout headerLayout,
                            SuperTextView actionOne, SuperTextView actionTwo, MyRecyclerView recyclerView,
                            LinearLayout footerLayout, SuperTextView actionThree, SuperTextView actionFour,
                            SuperTextView actionFive, LinearLayout bottomLayout, TextView countText,
                            SuperTextView labelOne, SuperTextView labelTwo, TextView infoText,
                            TextView statusText, TextView hintText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.actionThree = actionThree;
        this.actionFour = actionFour;
        this.actionFive = actionFive;
        this.bottomLayout = bottomLayout;
        this.countText = countText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.infoText = infoText;
        this.statusText = statusText;
        this.hintText = hintText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ListPageBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            // This is the first lookup: if z is absent the block breaks at once and the message
            // names z, however many later ids are missing too.
            id = R.id.z;
            ImageView imageView = ViewBindings.findChildViewById(v, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.K;
            SuperTextView titleText = ViewBindings.findChildViewById(v, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.V0;
            // A View target takes anything found under V0, so this check can only fail when the id
            // is absent, never on type.
            View divider = ViewBindings.findChildViewById(v, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.k1;
            SuperTextView subtitleText = ViewBindings.findChildViewById(v, id);
            if (subtitleText == null) {
                break missingId;
            }

            // v cannot be missing, so headerLayout needs no null check. The cast still throws
            // ClassCastException if v is not a RelativeLayout, and that happens before the
            // remaining fourteen lookups run.
            RelativeLayout headerLayout = (RelativeLayout) v;

            id = R.id.m2;
            SuperTextView actionOne = ViewBindings.findChildViewById(v, id);
            if (actionOne == null) {
                break missingId;
            }

            id = R.id.e3;
            SuperTextView actionTwo = ViewBindings.findChildViewById(v, id);
            if (actionTwo == null) {
                break missingId;
            }

            id = R.id.f3;
            MyRecyclerView recyclerView = ViewBindings.findChildViewById(v, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.P3;
            LinearLayout footerLayout = ViewBindings.findChildViewById(v, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.c4;
            SuperTextView actionThree = ViewBindings.findChildViewById(v, id);
            if (actionThree == null) {
                break missingId;
            }

            id = R.id.u5;
            SuperTextView actionFour = ViewBindings.findChildViewById(v, id);
            if (actionFour == null) {
                break missingId;
            }

            id = R.id.G5;
            SuperTextView actionFive = ViewBindings.findChildViewById(v, id);
            if (actionFive == null) {
                break missingId;
            }

            id = R.id.H5;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(v, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.I5;
            TextView countText = ViewBindings.findChildViewById(v, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.J6;
            SuperTextView labelOne = ViewBindings.findChildViewById(v, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.N6;
            SuperTextView labelTwo = ViewBindings.findChildViewById(v, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.R6;
            TextView infoText = ViewBindings.findChildViewById(v, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.t7;
            TextView statusText = ViewBindings.findChildViewById(v, id);
            if (statusText == null) {
                break missingId;
            }

            // u7 is the last check, so reaching the constructor means all eighteen lookups
            // returned non-null views of their declared types.
            id = R.id.u7;
            TextView hintText = ViewBindings.findChildViewById(v, id);
            if (hintText == null) {
                break missingId;
            }

            // rootView and headerLayout receive the same view, so changes made through either
            // field affect one object.
            return new ListPageBinding((RelativeLayout) v, imageView, titleText, divider, subtitleText,
                    headerLayout, actionOne, actionTwo, recyclerView, footerLayout, actionThree, actionFour,
                    actionFive, bottomLayout, countText, labelOne, labelTwo, infoText, statusText,
                    hintText);
        }
        // id still holds the value set just before the failed check, for example R6 when infoText
        // was the first missing view.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same as the three-argument form with a null parent, so the root gets no parent-generated
     * layout params.
     */
    public static ListPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListPageBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, the call reaches parent.addView and throws
        // NullPointerException, so callers must pass a parent whenever they ask to attach.
        View root = inflater.inflate(R.layout.b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
