/*
 * Binds layout E1, a RelativeLayout root with nine required children: six MyTextView views, an
 * ImageView, a LinearLayout and a RelativeLayout. bind resolves them by id in a fixed sequence and
 * stores each result in a final public field. The first id that cannot be found ends the lookup
 * with a NullPointerException carrying its resource name. None of the children is bound through a
 * nested binding class, and inflate creates the tree detached and attaches it to a parent only on
 * request.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

/**
 * View binding for the {@code R.layout.E1} layout.
 */
public final class LabelGroupBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final MyTextView titleText;

    public final ImageView iconImage;

    public final MyTextView subtitleText;

    public final LinearLayout footerLayout;

    public final MyTextView labelOne;

    public final MyTextView labelTwo;

    public final MyTextView labelThree;

    public final MyTextView labelFour;

    /**
     * Taken from id C7, and like every public field here it is non-null once bind has returned.
     */
    public final RelativeLayout extraLayout;

    private LabelGroupBinding(RelativeLayout rootView, MyTextView titleText, ImageView iconImage,
                              MyTextView subtitleText, LinearLayout footerLayout,
                              MyTextView labelOne, MyTextView labelTwo, MyTextView labelThree,
                              MyTextView labelFour, RelativeLayout extraLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.extraLayout = extraLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LabelGroupBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            // With nine checks in a row, a view late in the list such as k7 is only reported after
            // the eight before it have been found. id is overwritten at each step, so the message
            // names exactly that one.
            id = R.id.R0;
            MyTextView titleText = ViewBindings.findChildViewById(v, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.V2;
            ImageView iconImage = ViewBindings.findChildViewById(v, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.L4;
            MyTextView subtitleText = ViewBindings.findChildViewById(v, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.o5;
            LinearLayout footerLayout = ViewBindings.findChildViewById(v, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.R5;
            MyTextView labelOne = ViewBindings.findChildViewById(v, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.i7;
            MyTextView labelTwo = ViewBindings.findChildViewById(v, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.j7;
            MyTextView labelThree = ViewBindings.findChildViewById(v, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.k7;
            MyTextView labelFour = ViewBindings.findChildViewById(v, id);
            if (labelFour == null) {
                break missingId;
            }

            // C7 must resolve to a RelativeLayout in this layout, though SearchInputBinding
            // expects a TextView under the same id.
            id = R.id.C7;
            RelativeLayout extraLayout = ViewBindings.findChildViewById(v, id);
            if (extraLayout == null) {
                break missingId;
            }

            // The root itself is not looked up; it is cast from v only after all nine children
            // exist.
            return new LabelGroupBinding((RelativeLayout) v, titleText, iconImage, subtitleText,
                    footerLayout, labelOne, labelTwo, labelThree, labelFour, extraLayout);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static LabelGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LabelGroupBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards means the root is added to parent at
        // most once.
        View root = inflater.inflate(R.layout.E1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
