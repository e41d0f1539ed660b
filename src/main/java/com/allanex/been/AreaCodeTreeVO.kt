package com.allanex.been

/**
 * The area-code tree with the default pick; the flags say whether the account must set a phone or
 * finish its profile first.
 */
data class AreaCodeTreeVO(
    var areaCodeTree: AreaCodeTree = AreaCodeTree(),
    var default: DefaultAreaCode = DefaultAreaCode(),
    var needSetPhone: Boolean = false,
    var profileStatus: Int = 0
)

/**
 * The default area code, with the number type it belongs to.
 */
data class DefaultAreaCode(
    var areaCode: String = "",
    var country: String = "",
    var province: String = "",
    var telCode: String = "",
    var type: String = ""
)
