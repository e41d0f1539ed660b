package com.allanex.been

/**
 * One payment record; purchaseType is "recharge" or "merge", purchaseMethod the way it was paid.
 */
data class Payment(
    var amount: Float = 0f,
    var gifts: Float = 0f,
    var purchaseType: String = "",
    var purchaseMethod: String = "",
    var creationDate: String = ""
)
