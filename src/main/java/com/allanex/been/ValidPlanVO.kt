package com.allanex.been

/**
 * A membership plan: rent is its price text, days how long it runs, type what is sent to subscribe.
 */
data class ValidPlanVO(
    var type: Int = 0,
    var title: String = "",
    var tip: String = "",
    var rent: String = "",
    var days: Long = 0
)
