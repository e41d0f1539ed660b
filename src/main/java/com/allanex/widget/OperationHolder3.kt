/*
 * Text view that stores the raw screen coordinates of each ACTION_DOWN in touchX and touchY before
 * normal touch handling, so the listener given to setClickListener can read where the click began.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class OperationHolder3 : MyTextView {
    private var clickListener: View.OnClickListener? = null
    var touchX = 0
    var touchY = 0

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        // This relay is the view's only click listener, and with no clickListener set a click does
        // nothing.
        setOnClickListener { view ->
            clickListener?.let {
                it.onClick(view)
            }
        }
    }

    fun setClickListener(c: View.OnClickListener) {
        clickListener = c
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.also {
            if (it.action == MotionEvent.ACTION_DOWN) {
                touchX = it.rawX.toInt()
                touchY = it.rawY.toInt()
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
