package com.allanex.utils

// A class to handle button click to prevent rapid succession clicks
object ClickThrottle {

    // Interval between clicking
    private const val INTERVAL = 1500

    // Last click timestamp
    private var lastClickTime: Long = 0

    fun isFastClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        // A throttled call still moves the timestamp, so tapping steadily every second stays
        // throttled.
        if (currentClickTime - lastClickTime < INTERVAL) {
            lastClickTime = currentClickTime
            return true
        }
        lastClickTime = currentClickTime
        return false
    }
}
