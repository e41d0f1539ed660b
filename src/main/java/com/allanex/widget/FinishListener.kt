/*
 * Callback with a single no-argument notice that something has finished.
 */
package com.allanex.widget

interface FinishListener {
    fun onFinish()
}
