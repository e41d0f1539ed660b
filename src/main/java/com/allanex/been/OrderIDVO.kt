package com.allanex.been

data class OrderIDVO(
    var orderId: String = ""
)
