package com.allanex.been

/**
 * Counters and flags that decide when to suggest buying a data plan.
 */
data class NoticeBuyDataInfo(
    var callCount: Int = 0,
    var textCount: Int = 0,
    var checkinCount: Int = 0,
    var clickLater: Int = 0,
    var clickGetIt: Int = 0,
    var hasShownTextCount: Int = 0,
    var hasShowDate: String = "",
    var hasShowIntroducing: Boolean = false,
    var hasShowToBuyData: Boolean = false
) {
    /** True while the buy-data prompt has not been shown yet. */
    fun shouldShowDialog(): Boolean = !hasShowToBuyData
}
