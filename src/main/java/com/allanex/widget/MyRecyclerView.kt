/*
 * RecyclerView without overscroll effect, scrollbars or fading edges, set up in init for both
 * constructors. The fade strength overrides return 0.0f, so no fading edge is drawn even if fading
 * edges are turned on later.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义的 RecyclerView 类。
 *
 * 该类去掉了顶部和底部边缘的淡化效果，关闭越界滚动效果，并禁用了水平和垂直滚动条。
 */
open class MyRecyclerView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : RecyclerView(
    context, attributeSet, defStyleAttr
) {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        setOverScrollMode(2)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        val fadingEdgeLength = 0
        setFadingEdgeLength(fadingEdgeLength)
    }

    /**
     * Zero strength keeps the edge from fading however the fading edge is configured elsewhere.
     */
    protected override fun getBottomFadingEdgeStrength(): Float {
        return 0.0f
    }

    protected override fun getTopFadingEdgeStrength(): Float {
        return 0.0f
    }
}
