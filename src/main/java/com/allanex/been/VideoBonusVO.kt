/*
 * Holds bonus values; aftercredit defaults to the string "0", text fields to empty, counts to
 * zero.
 */
package com.allanex.been

data class VideoBonusVO(
    var aftercredit: String = "0",
    var bonusHint: String = "",
    var bonus: String = "",
    var bonustimes: Int = 0,
    var totalbonus: Double = 0.0,
)
