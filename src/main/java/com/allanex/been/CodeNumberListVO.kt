package com.allanex.been

data class CodeNumberListVO(
    var numbers: List<Number> = emptyList()
)
