/*
 * Gives each RecyclerView cell a top gap, plus left and right gaps that split spacing evenly
 * across spanCount columns. Only the last row gets a bottom gap. For GridLayoutManager, the number
 * of items in the last row is recomputed when position 0 is laid out or when the item count
 * changes. That item count is cached in cachedSpanCount.
 */
package com.allanex.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    /**
     * This is integer division. For example, spacing 30 and spanCount 3 give 10.
     */
    private val spacingPerSpan = spacing / spanCount
    private var lastRowItemCount = 0
    private var cachedSpanCount = -1
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val count = state.getItemCount()
        val position = lp.getAbsoluteAdapterPosition()
        val spanSize: Int
        val spanIndex: Int
        if (lp is GridLayoutManager.LayoutParams) {
            spanSize = lp.getSpanSize()
            spanIndex = lp.getSpanIndex()
            if (position == 0 || cachedSpanCount != count) {
                if (spanCount > 1) {
                    var totalOccupy = 0
                    // Count the items of the last row: a span index of 0 starts a new row
                    for (i in (count - spanCount) until count) {
                        // Example: with 7 single-span items in 3 columns, items 4 to 6 have span
                        // indices 1, 2 and 0, so the count ends at 1.
                        totalOccupy = if ((parent.layoutManager as GridLayoutManager).getSpanSizeLookup().getSpanIndex(i, spanCount) == 0) {
                            1
                        } else {
                            totalOccupy + 1
                        }
                    }
                    lastRowItemCount = totalOccupy
                    if (cachedSpanCount != count) {
                        cachedSpanCount = count
                        if (position != 0) {
                            // The invalidation is posted because decorations cannot be invalidated
                            // during a layout pass. Items laid out earlier must be measured again
                            // now that the last row has changed.
                            parent.post { parent.invalidateItemDecorations() }
                        }
                    }
                }
            }
        } else if (lp is StaggeredGridLayoutManager.LayoutParams) {
            spanSize = if (lp.isFullSpan()) spanCount else 1
            spanIndex = lp.getSpanIndex()
        } else {
            spanSize = 1
            spanIndex = 0
        }
        if (spanSize < 1 || spanIndex < 0 || spanSize > spanCount) {
            return
        }
        // With spacing 30 over 3 columns, columns 0, 1 and 2 get left/right gaps of 30/10, 20/20
        // and 10/30.
        outRect.left = spacing - spanIndex * spacingPerSpan
        outRect.right = (spanIndex + spanSize - 1) * spacingPerSpan + spacingPerSpan
        if (spanCount == 1 && position == count - 1) {
            outRect.bottom = spacing
        } else if (position >= count - lastRowItemCount && position < count) {
            outRect.bottom = spacing
        }
        outRect.top = spacing
    }
}
