/*
 * Full-screen focusable popup that shows three strings in an inflated layout and offers one action
 * control and one dismiss control. The companion's show inflates the layout, builds the popup at
 * MATCH_PARENT size, sets the animation and a touch interceptor, and anchors it at the bottom of
 * the activity's decor view. The constructor wires the click listeners and fills the text views,
 * so the content view must already contain every looked-up id when the popup is constructed.
 */
package com.allanex.widget

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.coorchice.library.SuperTextView
import com.allanex.R

/**
 * The final true passed to PopupWindow makes the window focusable.
 */
class RentInfoPopup(
    contentView: View,
    width: Int,
    height: Int,
    phone: String,
    subRent: String,
    codeRate: String,
    listener: ActionListener
) : PopupWindow(contentView, width, height, true) {
    interface ActionListener {
        fun onAction(popupWindow: PopupWindow)
    }

    init {
        contentView.findViewById<View>(R.id.v).setOnClickListener { v ->
            dismissOnClick(this, v)
        }

        // The listener receives the popup itself, so dismissing it after the action is left to the
        // listener.
        contentView.findViewById<MyTextView>(R.id.r0).setOnClickListener { v -> notifyListener(listener, this, v) }

        contentView.findViewById<SuperTextView>(R.id.S4).text = phone
        contentView.findViewById<SuperTextView>(R.id.d3).text = subRent
        contentView.findViewById<SuperTextView>(R.id.y5).text = codeRate
    }

    companion object RentInfoCompanion {
        private fun dismissOnClick(popup: RentInfoPopup, v: View) {
            popup.dismiss()
        }

        private fun notifyListener(
            listener: ActionListener,
            popup: RentInfoPopup,
            v: View
        ) {
            listener.onAction(popup)
        }

        private fun consumeTouch(v: View, event: MotionEvent): Boolean {
            return false
        }

        fun show(
            activity: Activity, phone: String, subRent: String, codeRate: String,
            listener: ActionListener
        ) {
            // Inflated without a parent, so the popup's own width and height decide its size.
            val composeView =
                LayoutInflater.from(activity).inflate(R.layout.H1, null)

            val popup = RentInfoPopup(
                composeView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                phone,
                subRent,
                codeRate,
                listener
            )
            popup.animationStyle = R.anim.c
            popup.isTouchable = true
            // Returning false lets every touch continue to the popup's normal handling.
            popup.setTouchInterceptor { v, event -> consumeTouch(v, event) }
            val contentView = activity.window.decorView
            popup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        }
    }
}
