/*
 * SwipeRefreshLayout whose refresh spinner uses the app's primary color, set once at construction.
 * Only the two-argument constructor exists, which is the one layout inflation calls.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allanex.R

/**
 * 自定义的 SwipeRefreshLayout 类，刷新指示器使用固定的颜色。
 */
class MySwipeRefreshLayout(context: Context, attributeSet: AttributeSet?) :
    SwipeRefreshLayout(context, attributeSet) {
    init {
        setColorSchemeColors(context.resources.getColor(R.color.primary))
    }
}
