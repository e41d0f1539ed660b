/*
 * Functional interface, usable as a Kotlin lambda, that receives a clicked View.
 */
package com.allanex.widget

import android.view.View

fun interface ViewCallback {
    fun onViewClick(view: View)
}
