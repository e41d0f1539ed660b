package com.allanex.been

data class Province(
    var name: String = "",
    var areaCodes: List<String> = emptyList()
)
