package com.allanex.been

/**
 * A store purchase waiting to be validated by the server; tryCount counts the attempts so far and
 * is left out of equality, so a receipt matches its cached copy whatever its attempts.
 */
data class PurchaseVO(
    var sku: String = "",
    var orderId: String = "",
    var originalJson: String = "",
    var signature: String = "",
    var purchaseToken: String = "",
    var rechargeCallpin: String = ""
) {
    var tryCount: Int = 0
}
