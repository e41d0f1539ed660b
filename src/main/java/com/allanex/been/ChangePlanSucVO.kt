package com.allanex.been

data class ChangePlanSucVO(
    var planHint: String = "",
    var successHint: String = ""
)
