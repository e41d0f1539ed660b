package com.allanex.been

/**
 * One bill; type picks the layout (1 purchase, 2 time, 3 transfer in, 4 transfer, 5 country,
 * 7 sms, 8 transfer out, 9 days, 10 transaction) and options holds the details for that type.
 */
data class BillVO(
    var type: Int = 0,
    var createTime: String = "",
    var charge: Float = 0f,
    var afterBalance: String = "",
    var beforeBalance: String = "",
    var options: BillOptions = BillOptions()
)

data class BillOptions(
    var type: Int = 0,
    var from: String = "",
    var to: String = "",
    var direction: String = "",
    var duration: Int = 0,
    var countryCode: String = "",
    var number: String = "",
    var amount: Float = 0f,
    var gift: Float = 0f,
    var days: Int = 0,
    var purchaseMethod: String = ""
)
