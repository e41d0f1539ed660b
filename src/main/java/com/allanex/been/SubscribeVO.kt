package com.allanex.been

/**
 * The answer to a subscription; when the profile is incomplete, profileStatus and needSetPhone say
 * what is missing.
 */
data class SubscribeVO(
    var subHint: String = "",
    var profileStatus: Int = 0,
    var needSetPhone: Boolean = false
)
