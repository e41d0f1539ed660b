package com.allanex.been

/**
 * A country in a picker list; isHistory marks a recent pick, isSelect the current one.
 */
data class CountryEntity(
    var code: String = "",
    var name: String = "",
    var telCode: String = "",
    var isHistory: Boolean = false,
    var isSelect: Boolean = false
)
