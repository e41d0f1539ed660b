package com.allanex.been

data class SubscriptionVO(
    var list: MutableList<Subscription> = mutableListOf(),
    var totalRows: Int = 0
)
