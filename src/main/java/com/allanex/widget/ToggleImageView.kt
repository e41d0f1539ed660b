/*
 * Two-state image that swaps between an on image and an off image on each touch down and reports
 * the new state to an optional callback. The checked field is stored inverted: true means the off
 * image is showing. toggle, setChecked and isChecked all rely on that.
 */
package com.allanex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.allanex.R
import com.allanex.utils.ProfileDialogHelper

class ToggleImageView(context: Context?, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatImageView(context!!, attrs) {
    private var onImageResource = R.mipmap.x1
    private val offImageResource = R.mipmap.Q4
    private var checked: Boolean = false
    private var onClickCallback: ValueCallback<Boolean>? = null

    init {
        // onImageResource keeps R.mipmap.x1 unless whichever lambda
        // ProfileDialogHelper.invokeFallback runs replaces it.
        ProfileDialogHelper.invokeFallback(
            { onImageResource = R.mipmap.x1 },
            { onImageResource = R.mipmap.y1 },
            { onImageResource = R.mipmap.y1 },
            { onImageResource = R.mipmap.z1 }
        )
        setImageResource(offImageResource)
        checked = true
    }

    private fun toggle() {
        if (checked) {
            setImageResource(onImageResource)
        } else {
            setImageResource(offImageResource)
        }
        if (onClickCallback != null) {
            // checked is read before the flip, so the callback receives the new on-screen state;
            // it gets true right after the on image is set.
            onClickCallback!!.onValueSelected(checked)
        }
        checked = !checked
    }

    fun setChecked(checked: Boolean) {
        if (checked) {
            var resId = R.mipmap.x1
            // The on image is chosen here the same way as in init, without reading
            // onImageResource.
            ProfileDialogHelper.invokeFallback(
                { resId = R.mipmap.x1 },
                { resId = R.mipmap.y1 },
                { resId = R.mipmap.y1 },
                { resId = R.mipmap.z1 }
            )
            setImageResource(resId)
        } else {
            setImageResource(R.mipmap.Q4)
        }
        this.checked = !checked
    }

    /** The state on screen; the checked field holds its opposite. */
    var isChecked: Boolean
        get() = !checked
        /**
         * JvmName avoids a JVM signature clash with the setChecked(Boolean) function.
         */
        @JvmName("setCheckedState") set(value) = setChecked(value)

    fun setOnClickCallback(callback: ValueCallback<Boolean>?) {
        onClickCallback = callback
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consuming ACTION_DOWN toggles once per press and keeps the rest of the gesture with this
        // view.
        if (event.action == MotionEvent.ACTION_DOWN) {
            toggle()
            return true
        }
        return super.onTouchEvent(event)
    }
}
