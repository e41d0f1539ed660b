package com.allanex.been

/**
 * One verification-number record; type 100 can be restored while nextPaymentDate is set.
 */
data class VerificationPhone(
    var _id: String = "",
    var name: String = "",
    var phone: String = "",
    var telCode: String = "",
    var date: String = "",
    var nextPaymentDate: String = "",
    var charge: Double = 0.0,
    var type: Int = 0
)
