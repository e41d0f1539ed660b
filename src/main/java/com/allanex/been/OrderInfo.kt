package com.allanex.been

/**
 * One ad source in the order the server wants them tried, and whether it may be shown.
 */
data class OrderInfo(
    var source: String = "",
    var isAllow: Boolean = false
)
