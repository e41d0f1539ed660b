package com.allanex.been

data class ChangePlanVO(
    var planId: String = "",
    var type: Int = 0
)
