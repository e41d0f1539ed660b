/*
 * Binds a form layout of text inputs, two radio buttons with a radio group, a web view and an
 * included footer into one object of final, typed references. The inflate methods build the tree
 * from R.layout.C and delegate to bind. bind checks twenty-one ids in a fixed order. Midway
 * through, it hands the view at Q7 to ToolbarHeaderBinding.bind, so that nested binding is created
 * before the last three lookups. Success yields an instance whose every field is non-null; failure
 * throws with the resource name of the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class WebFormBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText emailInput;

    public final EditText nameInput;

    public final LinearLayout groupOne;

    public final LinearLayout groupThree;

    public final LinearLayout groupFour;

    public final LinearLayout groupTwo;

    public final TextView captionText;

    public final TextView footerText;

    public final MyTextView titleText;

    /**
     * Looked up last, at Q8, so it is checked only after the footer binding has been built.
     */
    public final WebView contentWeb;

    public final SuperTextView actionText;

    public final TextView hintText;

    /**
     * optionNo and optionYes are found as separate views before optionGroup. bind does not check
     * that they sit inside that group.
     */
    public final RadioButton optionNo;

    public final RadioButton optionYes;

    public final RelativeLayout panelOne;

    public final RelativeLayout panelTwo;

    public final TextView statusText;

    /**
     * Only bind calls this, after every argument has passed a null check. The argument named
     * dividerView receives the view found at i1, and sectionDivider the view found at Z4.
     */
    private WebFormBinding(LinearLayout rootView, MyTextView titleText,
            View dividerView, EditText nameInput, EditText emailInput,
            LinearLayout groupOne, LinearLayout groupTwo,
            LinearLayout groupThree, LinearLayout groupFour,
            SuperTextView actionText, TextView hintText,
            View sectionDivider, RadioButton optionYes,
            RadioButton optionNo, RadioGroup optionGroup,
            RelativeLayout panelOne, RelativeLayout panelTwo,
            TextView statusText, ToolbarHeaderBinding footerBinding,
            TextView captionText, TextView footerText,
            WebView contentWeb) {
        this.rootView = rootView;
        this.titleText = titleText;
        // Fields declared further down the class can still be assigned here, because a final
        // instance field may be declared anywhere in the class body. Each must be assigned exactly
        // once, which this constructor does for all of them.
        this.dividerView = dividerView;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.groupThree = groupThree;
        this.groupFour = groupFour;
        this.actionText = actionText;
        this.hintText = hintText;
        this.sectionDivider = sectionDivider;
        this.optionYes = optionYes;
        this.optionNo = optionNo;
        this.optionGroup = optionGroup;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.statusText = statusText;
        this.footerBinding = footerBinding;
        this.captionText = captionText;
        this.footerText = footerText;
        this.contentWeb = contentWeb;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Holds the view found at i1, kept as a plain View without any check of its subtype.
     */
    public final View dividerView;

    /**
     * Holds the view found at Z4 as a raw View. Unlike Q7, it is not passed on to another binding.
     */
    public final View sectionDivider;

    /**
     * Nested binding for the view at Q7. If that binding's own lookups fail, its exception
     * propagates out of this bind.
     */
    public final ToolbarHeaderBinding footerBinding;

    /**
     * Found at T5, after both radio buttons have already been found.
     */
    public final RadioGroup optionGroup;

    public static WebFormBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static WebFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so layout parameters suited to the parent are
        // generated. Attachment is done by addView below, which throws NullPointerException if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.C, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built after any attachment, so a missing view throws while the root is
        // already inside parent.
        return bind(root);
    }

    public static WebFormBinding bind(View rootView) {
        // Tracks the id being searched. Every step assigns it before the lookup, so the failure
        // path after the nesting reports the first id that came back null. Example: if L0 through
        // y3 are all present but D3 is missing, id holds R.id.D3 when getResourceName runs.
        int id;
        id = R.id.L0;
        MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.i1;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.t1;
                EditText nameInput = ViewBindings.findChildViewById(rootView, id);
                if (nameInput != null) {
                    id = R.id.y1;
                    EditText emailInput = ViewBindings.findChildViewById(rootView, id);
                    if (emailInput != null) {
                        id = R.id.D2;
                        LinearLayout groupOne = ViewBindings.findChildViewById(rootView, id);
                        if (groupOne != null) {
                            id = R.id.p3;
                            LinearLayout groupTwo = ViewBindings.findChildViewById(rootView, id);
                            if (groupTwo != null) {
                                id = R.id.q3;
                                LinearLayout groupThree = ViewBindings.findChildViewById(rootView, id);
                                if (groupThree != null) {
                                    id = R.id.y3;
                                    LinearLayout groupFour = ViewBindings.findChildViewById(rootView, id);
                                    if (groupFour != null) {
                                        id = R.id.D3;
                                        SuperTextView actionText = ViewBindings.findChildViewById(rootView, id);
                                        if (actionText != null) {
                                            id = R.id.E3;
                                            TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                            if (hintText != null) {
                                                id = R.id.Z4;
                                                // Z4 is only checked for existence and then passed
                                                // to the constructor as sectionDivider. No binding
                                                // is built from it, despite the variable's name.
                                                View dssqBinding = ViewBindings.findChildViewById(rootView, id);
                                                if (dssqBinding != null) {
                                                    id = R.id.w5;
                                                    RadioButton optionYes = ViewBindings.findChildViewById(rootView, id);
                                                    if (optionYes != null) {
                                                        id = R.id.x5;
                                                        RadioButton optionNo = ViewBindings.findChildViewById(rootView, id);
                                                        if (optionNo != null) {
                                                            id = R.id.T5;
                                                            // The group is required even though both radio
                                                            // buttons were already found, so a layout lacking T5
                                                            // fails here.
                                                            RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
                                                            if (optionGroup != null) {
                                                                id = R.id.b6;
                                                                RelativeLayout panelOne = ViewBindings.findChildViewById(rootView, id);
                                                                if (panelOne != null) {
                                                                    id = R.id.c6;
                                                                    RelativeLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
                                                                    if (panelTwo != null) {
                                                                        id = R.id.y7;
                                                                        TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (statusText != null) {
                                                                            id = R.id.Q7;
                                                                            View ftBinding = ViewBindings.findChildViewById(rootView, id);
                                                                            if (ftBinding != null) {
                                                                                // The footer is bound before l8, r8 and Q8 are
                                                                                // checked. A view missing inside the footer
                                                                                // therefore throws from ToolbarHeaderBinding.bind before
                                                                                // any later missing view here is reported.
                                                                                ToolbarHeaderBinding footerBinding = ToolbarHeaderBinding.bind(ftBinding);
                                                                                // From here on id no longer points at Q7, so the
                                                                                // message after the nesting can only name l8, r8 or
                                                                                // Q8 if one of these three is absent.
                                                                                id = R.id.l8;
                                                                                TextView captionText = ViewBindings.findChildViewById(rootView, id);
                                                                                if (captionText != null) {
                                                                                    id = R.id.r8;
                                                                                    TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (footerText != null) {
                                                                                        id = R.id.Q8;
                                                                                        WebView contentWeb = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (contentWeb != null) {
                                                                                            // Reached only when all twenty-one lookups
                                                                                            // succeeded. The cast requires the root to be a
                                                                                            // LinearLayout; otherwise ClassCastException is
                                                                                            // thrown instead of the missing-view error.
                                                                                            return new WebFormBinding((LinearLayout) rootView, titleText, divider, nameInput, emailInput, groupOne, groupTwo, groupThree, groupFour, actionText, hintText, dssqBinding, optionYes, optionNo, optionGroup, panelOne, panelTwo, statusText, footerBinding, captionText, footerText, contentWeb);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the integer id into its resource name for the message. Because id is only
        // reassigned just before each lookup, it is the id of the check that failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so a layout lacking any required view fails at bind time
        // with a named id instead of leaving a null field behind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
