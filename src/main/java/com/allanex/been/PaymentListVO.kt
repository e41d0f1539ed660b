package com.allanex.been

data class PaymentListVO(
    var paymentList: MutableList<Payment> = mutableListOf(),
    var totalRows: Int = 0
)
