/*
 * Watches the window's visible bottom edge through a global layout listener and sets the content
 * view's height to match, telling the listener when the edge moves up (keyboard shown) or down
 * (keyboard hidden). The layout listener is added as soon as the object is built, and attach and
 * attachWithListener are only factories for that.
 */
package com.allanex.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

class KeyboardHeightObserver(content: View, private val listener: KeyboardListener?) {

    private var contentView: View = content
    /**
     * These are captured once at construction and must not be null by the first layout pass,
     * because checkKeyboardHeight dereferences them with !!.
     */
    private var layoutParams: ViewGroup.LayoutParams?
    private var previousHeight = 0

    companion object {
        fun attach(content: View): KeyboardHeightObserver {
            return attachWithListener(content, null)
        }

        fun attachWithListener(content: View, listener: KeyboardListener?): KeyboardHeightObserver {
            return KeyboardHeightObserver(content, listener)
        }
    }

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener { checkKeyboardHeight() }
        layoutParams = contentView.layoutParams
    }

    interface KeyboardListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    private fun getVisibleHeight(): Int {
        val visibleSize = Rect()
        contentView.getWindowVisibleDisplayFrame(visibleSize)
        // This returns the frame's bottom edge, not its height, so a frame from 50 to 1200 gives
        // 1200.
        return visibleSize.bottom
    }

    private fun checkKeyboardHeight() {
        val currentHeight = getVisibleHeight()

        if (currentHeight != previousHeight) {

            // 键盘弹出
            if (previousHeight > currentHeight) {
                listener?.onKeyboardShown()
            } else if (currentHeight > previousHeight && previousHeight != 0) {
                // 键盘隐藏
                listener?.onKeyboardHidden()
            }

            // The view's height is set to the visible bottom edge and its layout requested on
            // every change, including the first one.
            layoutParams!!.height = currentHeight

            contentView.requestLayout()
            previousHeight = currentHeight
        }
    }
}
