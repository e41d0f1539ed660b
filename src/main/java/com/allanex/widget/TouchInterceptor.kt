/*
 * Handles a MotionEvent with an optional view and returns a Boolean.
 */
package com.allanex.widget

import android.view.MotionEvent
import android.view.View

interface TouchInterceptor {
    fun dispatchTouch(event: MotionEvent, view: View?): Boolean
}
