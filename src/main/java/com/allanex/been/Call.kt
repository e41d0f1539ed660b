package com.allanex.been

/**
 * One call record; direction is "in" or "out", tariffId the line it went over.
 */
data class Call(
    var _id: String = "",
    var srcNum: String = "",
    var destNum: String = "",
    var srcCountryCode: String = "",
    var destCountryCode: String = "",
    var direction: String = "",
    var type: Int = 0,
    var charge: Double = 0.0,
    var startTime: String = "",
    var bilingTime: String = "",
    var billingDuration: Int = 0,
    var tariffId: Int = 0
)
