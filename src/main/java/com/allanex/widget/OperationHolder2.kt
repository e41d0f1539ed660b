/*
 * Plain View version of OperationHolder, without text or ripple. It records the raw screen
 * coordinates of each ACTION_DOWN in touchX and touchY before normal dispatch. It forwards long
 * presses to the listener given through setLongClickListener, and returns false when none is set.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 记录按下时的触摸坐标，并把长按事件转发给设置的监听器。
 */
class OperationHolder2(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : View(
    context, attributeSet, defStyleAttr
) {
    var touchX: Int = 0
    var touchY: Int = 0
    private var longClickListener: OnLongClickListener? = null

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        // This forwarder is set once in init, so replacing it through setOnLongClickListener would
        // stop setLongClickListener from working.
        setOnLongClickListener(object : OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                return if (longClickListener != null) {
                    longClickListener!!.onLongClick(view)
                } else false
            }
        })
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Coordinates are taken from the screen, so they stay valid for positioning
                // outside this view, and are truncated to whole pixels.
                touchX = event.rawX.toInt()
                touchY = event.rawY.toInt()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Only replaces the forwarding target; the installed forwarder stays in place.
     */
    fun setLongClickListener(l: OnLongClickListener) {
        longClickListener = l
    }
}
