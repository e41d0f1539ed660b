/*
 * Wraps an inflated list layout and gives typed references to its child views, plus a nested row
 * binding built from an included bar. Either inflate method builds the view tree from R.layout.a
 * and passes its root to bind. bind looks up each required id in a fixed order and stops at the
 * first one that is absent. It then either builds the binding with every reference filled or
 * throws, so a caller never holds an instance with a null field. The object keeps no state beyond
 * these final references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.widget.BarIndexView;
import com.allanex.widget.MyRecyclerView;

public final class ListFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the view it receives to LinearLayout, so a layout with
     * another root type fails with ClassCastException, and only after all child lookups have
     * succeeded.
     */
    private final LinearLayout rootView;

    public final SuperTextView titleView;

    public final RelativeLayout emptyPanel;

    public final LinearLayout footerLayout;

    public final BarIndexView indexBar;

    public final LinearLayout listContainer;

    public final RelativeLayout searchPanel;

    /**
     * Built from the view found at T6 instead of being stored as a raw view, so that row's own
     * bind decides which inner views must exist.
     */
    public final SuperTextRowBinding headerBinding;

    public final RelativeLayout leftPanel;

    public final EditText searchInput;

    public final View separator;

    public final View divider;

    public final MyRecyclerView recyclerView;

    /**
     * Private, so an instance can only come from bind, after every argument has been null-checked.
     * Parameters follow the lookup order in bind, not the order the fields are declared in.
     */
    private ListFragmentBinding(LinearLayout rootView, SuperTextView titleView,
            RelativeLayout leftPanel, LinearLayout listContainer,
            MyRecyclerView recyclerView, View divider,
            RelativeLayout emptyPanel, BarIndexView indexBar,
            LinearLayout footerLayout, RelativeLayout searchPanel,
            View separator, EditText searchInput,
            SuperTextRowBinding headerBinding) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.leftPanel = leftPanel;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.emptyPanel = emptyPanel;
        this.indexBar = indexBar;
        this.footerLayout = footerLayout;
        this.searchPanel = searchPanel;
        this.separator = separator;
        this.searchInput = searchInput;
        this.headerBinding = headerBinding;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static ListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while telling the inflater not to attach lets it build layout parameters
        // suited to the parent without adding the view. The add happens explicitly below, and
        // throws NullPointerException if attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is already attached at this point, so a missing required view still throws
        // after the root has been added to parent.
        return bind(root);
    }

    public static ListFragmentBinding bind(View rootView) {
        // Holds the id of the lookup in progress. Each step overwrites it before searching, so
        // when a check fails and control falls out of the nesting it names exactly the first
        // missing view. Example: if u and e0 are found but f0 is not, id is R.id.f0 when the
        // exception is built.
        int id;
        id = R.id.u;
        // findChildViewById returns null when no view with the id is found under rootView, and
        // that null is the only condition each nested check tests.
        SuperTextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.e0;
            RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel != null) {
                id = R.id.f0;
                LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
                if (listContainer != null) {
                    id = R.id.g0;
                    MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.h0;
                        View divider = ViewBindings.findChildViewById(rootView, id);
                        if (divider != null) {
                            id = R.id.x0;
                            RelativeLayout emptyPanel = ViewBindings.findChildViewById(rootView, id);
                            if (emptyPanel != null) {
                                id = R.id.B2;
                                BarIndexView indexBar = ViewBindings.findChildViewById(rootView, id);
                                if (indexBar != null) {
                                    id = R.id.D2;
                                    LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (footerLayout != null) {
                                        id = R.id.Q4;
                                        RelativeLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
                                        if (searchPanel != null) {
                                            id = R.id.R4;
                                            View separator = ViewBindings.findChildViewById(rootView, id);
                                            if (separator != null) {
                                                id = R.id.i6;
                                                EditText searchInput = ViewBindings.findChildViewById(rootView, id);
                                                if (searchInput != null) {
                                                    id = R.id.T6;
                                                    View tbarBinding = ViewBindings.findChildViewById(rootView, id);
                                                    if (tbarBinding != null) {
                                                        // A view missing inside the included bar throws from
                                                        // SuperTextRowBinding.bind itself, so the message
                                                        // names that view and not T6.
                                                        SuperTextRowBinding headerBinding = SuperTextRowBinding.bind(tbarBinding);

                                                        // Reached only when all twelve lookups returned
                                                        // non-null and the included bar bound without
                                                        // throwing.
                                                        return new ListFragmentBinding((LinearLayout) rootView, titleView, leftPanel, listContainer, recyclerView, divider, emptyPanel, indexBar, footerLayout, searchPanel, separator, searchInput, headerBinding);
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
        // Converts the numeric id into its full resource name, so the message shows a readable
        // name instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here makes any mismatch between layout and binding surface at bind time, not
        // later when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
