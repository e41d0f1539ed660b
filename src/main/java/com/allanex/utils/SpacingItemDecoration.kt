package com.allanex.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [size] pixels after every item and fills that gap with [color]: below each item for a
 * vertical list (orientation 1), to the right of it for a horizontal one (orientation 0).
 */
class SpacingItemDecoration(
    context: Context?,
    private val orientation: Int,
    private val size: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                val top = (child.bottom + params.bottomMargin).toFloat()
                canvas.drawRect(parent.paddingLeft.toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + size, paint)
            } else {
                val left = (child.right + params.rightMargin).toFloat()
                canvas.drawRect(left, parent.paddingTop.toFloat(),
                    left + size, (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
