/*
 * LinearLayoutManager that catches exceptions thrown while laying out children and prints the
 * stack trace instead of letting them propagate. It also makes vertical scrolling depend on a flag
 * in addition to orientation; the constructors only forward to the matching superclass ones.
 */
package com.allanex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private Boolean scrollDisabled = false;

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // layout errors are printed instead of crashing
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: vertical scrolling needs the flag off and a layout that scrolls
        // vertically.
        return !scrollDisabled && super.canScrollVertically();
    }
}
