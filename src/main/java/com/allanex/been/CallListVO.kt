package com.allanex.been

data class CallListVO(
    var callList: MutableList<Call> = mutableListOf(),
    var totalRows: Int = 0
)
