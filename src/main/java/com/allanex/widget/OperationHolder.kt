/*
 * Text view built on MyTextView that records where the last press began and forwards long presses
 * to a listener set through setLongClickListener. dispatchTouchEvent saves the raw screen
 * coordinates of each ACTION_DOWN into touchX and touchY before normal dispatch, so a long-click
 * handler can read where the press started. The ripple adjuster from MyTextView can be removed and
 * added back at index 0.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.allanex.R
import com.allanex.ui.adapter.RippleRevealAdjuster

/**
 * 记录按下时的触摸坐标，并把长按事件转发给设置的监听器。
 */
class OperationHolder(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : MyTextView(
    context, attributeSet, defStyleAttr
) {
    /**
     * Screen coordinates of the latest ACTION_DOWN, truncated to whole pixels; they start at 0
     * before any press.
     */
    var touchX: Int = 0
    var touchY: Int = 0
    private var longClickListener: View.OnLongClickListener? = null

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        // A fixed forwarder is installed once, so callers use setLongClickListener; calling
        // setOnLongClickListener would replace this forwarder.
        setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                // With no listener set, it returns false, so the long press is not consumed.
                return if (longClickListener != null) {
                    longClickListener!!.onLongClick(v)
                } else false
            }
        })
    }

    // 添加adjuster
    fun addDefaultAdjuster() {
        // Adds the ripple only when index 0 is empty, so repeated calls do not stack adjusters.
        if (getAdjuster(0) == null) {
            addAdjuster(RippleRevealAdjuster(R.color.ripple))
        }
    }

    // 删除adjuster
    fun removeDefaultAdjuster() {
        if (getAdjuster(0) != null) {
            removeAdjuster(0)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if(event!=null){
            if(event.action == MotionEvent.ACTION_DOWN){
                // rawX and rawY are screen coordinates, not coordinates relative to this view.
                touchX = event.rawX.toInt()
                touchY = event.rawY.toInt()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun setLongClickListener(l: View.OnLongClickListener) {
        longClickListener = l
    }
}
