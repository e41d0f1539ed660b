package com.allanex.been

/**
 * A country of the area-code tree: its number types, each with provinces and their area codes.
 */
data class Country(
    var name: String = "",
    var code: String = "",
    var telCode: String = "",
    var type: List<NumberType> = emptyList()
)

data class NumberType(
    var name: String = "",
    var provinces: List<Province> = emptyList()
)
