package com.allanex.been

/**
 * A country of AreaCodeTreeV2, laid out like Country.
 */
data class CountryV2(
    var name: String = "",
    var code: String = "",
    var telCode: String = "",
    var type: List<NumberType> = emptyList()
)
