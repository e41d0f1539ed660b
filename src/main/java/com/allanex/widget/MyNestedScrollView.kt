/*
 * NestedScrollView with the overscroll effect turned off and both scrollbars hidden. The settings
 * are applied in init, so they hold for either constructor.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * 自定义的 NestedScrollView 类
 *
 * 关闭越界滚动效果，并隐藏水平和垂直滚动条。
 */
class MyNestedScrollView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : NestedScrollView(
    context, attributeSet, defStyleAttr
) {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        setOverScrollMode(2)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
    }
}
