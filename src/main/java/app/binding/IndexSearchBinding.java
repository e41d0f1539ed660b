/*
 * Binds layout E to a holder exposing a BarIndexView, a MyRecyclerView, an EditText and the Q7
 * subtree. bind resolves B2, L5, l6 and Q7 in that order, stops at the first absent one and
 * reports its resource name. The Q7 view is then bound by ToolbarHeaderBinding before the
 * LinearLayout root is cast and the holder is built. inflate creates the tree detached and
 * optionally adds it to a parent before binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.BarIndexView;
import com.allanex.widget.MyRecyclerView;

/**
 * View binding for the {@code R.layout.E} layout.
 */
public final class IndexSearchBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final BarIndexView indexBar;

    public final MyRecyclerView listView;

    public final EditText searchInput;

    public final ToolbarHeaderBinding includedLayout;

    private IndexSearchBinding(LinearLayout rootView, BarIndexView indexBar, MyRecyclerView listView,
                               EditText searchInput, ToolbarHeaderBinding includedLayout) {
        this.rootView = rootView;
        this.indexBar = indexBar;
        this.listView = listView;
        this.searchInput = searchInput;
        this.includedLayout = includedLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static IndexSearchBinding bind(View v) {
        // Any missing child view breaks out to the exception below.
        int id;
        missingId:
        {
            // The order of lookups decides which id is reported: with both B2 and l6 absent, the
            // message names B2 because the block breaks at the first failure.
            id = R.id.B2;
            BarIndexView indexBar = ViewBindings.findChildViewById(v, id);
            if (indexBar == null) {
                break missingId;
            }

            id = R.id.L5;
            MyRecyclerView listView = ViewBindings.findChildViewById(v, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.l6;
            // The generic return type casts the found view to EditText, so a view of another class
            // under l6 throws ClassCastException here.
            EditText searchInput = ViewBindings.findChildViewById(v, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.Q7;
            View includedLayout = ViewBindings.findChildViewById(v, id);
            if (includedLayout == null) {
                break missingId;
            }
            // The included footer is bound last. Errors from its own children surface from
            // ToolbarHeaderBinding.bind after the other three lookups have passed.
            ToolbarHeaderBinding binding_includedLayout = ToolbarHeaderBinding.bind(includedLayout);

            return new IndexSearchBinding((LinearLayout) v, indexBar, listView, searchInput,
                    binding_includedLayout);
        }
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    public static IndexSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IndexSearchBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.E, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
