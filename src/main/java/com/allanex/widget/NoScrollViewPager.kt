/*
 * ViewPager whose swiping by touch can be turned off with setNoScroll. When noScroll is true, both
 * touch hooks return false without calling the ViewPager code, so drags neither move the pager nor
 * are taken from the page's own views.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 自定义的 ViewPager 类，允许控制是否可滚动。
 *
 * 该类重写了 ViewPager 的触摸事件处理方法，并添加了一个可切换的滚动控制属性。
 * 调用 setNoScroll(true) 后用户将无法滚动，默认情况下用户是可以滚动的。
 */
class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var noScroll: Boolean = false //是否可滚动，默认可滚动，非可滚动设置为true

    /**
     * Not intercepting leaves every touch to the page's child views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll) {
            false //noScroll为true则不可滑动
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Returning false also means the pager does not consume touches that reach it directly.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll) {
            false //noScroll为true则不可滑动
        } else {
            super.onTouchEvent(ev)
        }
    }

    fun setNoScroll(f: Boolean) {
        noScroll = f
    }
}
