/*
 * Slides the attached view down by its own height during a vertical nested scroll whose dy is zero
 * or positive, and slides it back when dy is negative, each over 200 ms. The scroll distance is
 * never marked as consumed, so the scrolling view still gets all of it.
 */
package com.allanex.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.LogUtils

class BillingBottomViewBehavior (context: Context, attributeSet: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attributeSet) {

    private var hideAnimator: ObjectAnimator? = null
    private var showAnimator: ObjectAnimator? = null

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, nestedScrollAxes: Int): Boolean {
        // Compares with ==, so only a scroll on the vertical axis alone starts tracking.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL//可接受竖直滚动
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray) {
        LogUtils.i(dy)
        if (dy > 0 || dy == 0) {//向上滑动，隐藏购买按钮
            if (hideAnimator == null) {
                // Created on first use with the child's height at that moment, and reused
                // afterwards with that same end value.
                hideAnimator = ObjectAnimator.ofFloat(child, "translationY", 0f, child.height.toFloat())
                hideAnimator!!.duration = 200
            }
            // Starts only when the hide animation is idle and the view is fully shown. Because
            // showing in turn needs the view fully hidden, a reversal waits until the other
            // animation has finished.
            if (hideAnimator?.isRunning == false && child.translationY <= 0) {
                hideAnimator?.start()
            }
        } else if (dy < 0) {//向下滑动，显示购买按钮
            if (showAnimator == null) {
                showAnimator = ObjectAnimator.ofFloat(child, "translationY", child.height.toFloat(), 0f)
                showAnimator!!.duration = 200
            }
            if (showAnimator?.isRunning == false && child.translationY >= child.height) {
                showAnimator?.start()
            }
        }
    }
}
