/*
 * Carries a mutable list of VerificationPhone entries and a nextPage string, both empty by
 * default.
 */
package com.allanex.been

data class VerificationPhoneVO(
    var list: MutableList<VerificationPhone> = mutableListOf(),
    var nextPage: String = "",
)
