/*
 * Replaces the stock smooth scroll with one that moves at 500 ms per inch, twenty times slower
 * than the 25 ms per inch of a plain LinearSmoothScroller, while keeping the guarded layout of its
 * superclass.
 */
package com.allanex.widget;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager whose smooth scrolling runs at a slower, fixed speed.
 */
public class SlowLinearLayoutManager extends WrapContentLinearLayoutManager {
    /**
     * customized SmoothScroller
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; at 480 dpi this gives 500 / 480, about 1.04 ms.
                return 500f/displayMetrics.densityDpi;
            }
        };

        // The scroller needs its target position before it is started.
        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }

    protected SlowLinearLayoutManager() {
        super(null);
    }
}
