/*
 * Hosts a BasePopupView inside a full-screen, focusable PopupWindow. showWithDismissListener calls
 * the builder's show and uses its selfView as the content. Building the window gives the builder
 * this window as its presenter and then runs initView, so the controls set up in initView can
 * dismiss it. Vertical builders slide in at the bottom of the decor view, and every other type is
 * placed at its left edge with a different animation.
 */
package com.allanex.widget

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import com.allanex.R
import com.allanex.widget.customDialogBuilder.BasePopupView

class CustomPopupWindow<V : ViewBinding>(contentView: View, width: Int, height: Int, private val builder: BasePopupView<V>, type: PopupType) : PopupWindow(contentView, width, height, true) {

    enum class PopupType {
        Vertical, Horizontal, Full
    }

    companion object {

        private fun onTouchOutside(view: View, event: MotionEvent): Boolean {
            return false
        }

        private fun dismissOnClick(popup: CustomPopupWindow<*>, view: View) {
            popup.dismiss()
        }

        fun <V : ViewBinding> show(builder: BasePopupView<V>) {
            showWithDismissListener(builder, null)
        }

        fun <V : ViewBinding> showWithDismissListener(builder: BasePopupView<V>, dismissListener: PopupWindow.OnDismissListener?) {
            builder.show()
            val view = builder.selfView
            // -1 is MATCH_PARENT, so the content fills the window in both directions.
            val window = CustomPopupWindow(view, -1, -1, builder, builder.getOrientation())
            window.isTouchable = true
            // Returning false lets every touch go on to normal dispatch.
            window.setTouchInterceptor { view1, event -> onTouchOutside(view1, event) }
            window.setOnDismissListener(dismissListener)
            if (builder.getOrientation() == PopupType.Vertical) {
                window.animationStyle = R.style.e
                window.showAtLocation(builder.decorView, Gravity.BOTTOM, 0, 0)
            } else {
                window.animationStyle = R.style.f
                window.showAtLocation(builder.decorView, Gravity.LEFT, 0, 0)
            }
        }
    }

    init {
        if (type == PopupType.Horizontal) {
            contentView.findViewById<View>(R.id.Q).setOnClickListener({ view: View -> dismissOnClick(this, view) })
        }
        // Must come before initView, whose handlers reach this window through getPresenter.
        builder.setPresenter(this)
        builder.initView()
    }
}
