/*
 * Horizontal row whose content scrolls sideways to reveal a side child: the second child through
 * positive scrollX, or, with reverseSwipe, the first child through negative scrollX. swipe starts
 * a 300 ms Scroller animation, and computeScroll applies its position each frame. onLayout records
 * the child widths that swipe scrolls by, so swipe retries every 20 ms until a layout has produced
 * them.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.widget.LinearLayout
import android.widget.Scroller

import com.allanex.R

import kotlin.math.abs

class SwipeLinearLayout : LinearLayout {
  companion object
  var mScroller: Scroller
  private var reverseSwipe = false
  private var leftChildWidth = 0
  private var rightChildWidth = 0

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    mScroller = Scroller(context)
    orientation = HORIZONTAL
    context.obtainStyledAttributes(attrs, R.styleable.SwipeLinearLayout, defStyleAttr, 0).let {
      reverseSwipe = it.getBoolean(R.styleable.SwipeLinearLayout_reverseSwipe, false)
      it.recycle()
    }
  }

  // Direction 0 reveals the side child (retrying after layout until it is measured); any other value scrolls back.
  fun swipe(direction: Int) {
    val currentScrollX = scrollX
    if (direction == 0) {
      if (reverseSwipe) {
        if (leftChildWidth == 0) {
          requestLayout()
          Choreographer.getInstance().postFrameCallbackDelayed({ swipe(direction) }, 20)
        } else {
          // Opening starts only from the closed position; a row that is partly or fully open is
          // left as it is.
          if (currentScrollX != 0) {
            return
          }
          val targetParam = leftChildWidth
          val offsetParam = abs(currentScrollX)
          if (offsetParam < targetParam) {
            // A negative dx moves the content right. With leftChildWidth 120, scrollX animates
            // from 0 to -120.
            mScroller.startScroll(currentScrollX, 0, -targetParam, 0, 300)
          }
        }
      } else {
        if (rightChildWidth == 0) {
          requestLayout()
          Choreographer.getInstance().postFrameCallbackDelayed({ swipe(direction) }, 20)
        } else {
          if (currentScrollX != 0) {
            return
          }
          val targetParam = rightChildWidth
          val offsetParam = currentScrollX
          mScroller.startScroll(currentScrollX, 0, targetParam - offsetParam, 0, 300)
        }
      }
    } else {
      // Any non-zero direction animates back to scrollX 0 from wherever the row is.
      mScroller.startScroll(currentScrollX, 0, -currentScrollX, 0, 300)
    }
    invalidate()
  }

  override fun computeScroll() {
    super.computeScroll()
    // While the animation runs, invalidate schedules another frame, and that frame calls
    // computeScroll again.
    if (mScroller.computeScrollOffset()) {
      scrollTo(mScroller.currX, 0)
      invalidate()
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // Expects at least two children, and their measured widths are the distances swipe scrolls by.
    val leftChild = getChildAt(0)
    val rightChild = getChildAt(1)
    leftChildWidth = leftChild.measuredWidth
    rightChildWidth = rightChild.measuredWidth
  }
}
