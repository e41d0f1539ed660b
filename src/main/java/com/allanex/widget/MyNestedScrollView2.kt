/*
 * NestedScrollView whose touch interception can be switched off, so that its children keep
 * receiving every touch event while it is off.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * 自定义的 NestedScrollView 类
 *
 * 可通过 setInterceptTouchEvent 关闭对触摸事件的拦截。
 */
class MyNestedScrollView2(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : NestedScrollView(
    context, attributeSet, defStyleAttr
) {
    private var interceptTouch: Boolean = true //是否拦截触摸事件

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The parent handler runs first on every event, so the scroll view still tracks the
        // gesture even while interception is off.
        val shouldParentInterceptTouchEvent: Boolean = super.onInterceptTouchEvent(ev)
        if (!interceptTouch) {
            return false
        }
        return shouldParentInterceptTouchEvent
    }

    /**
     * Pass false to let children handle all touches; the default is true, which keeps the normal
     * NestedScrollView behaviour.
     */
    fun setInterceptTouchEvent(b: Boolean) {
        interceptTouch = b
    }
}
