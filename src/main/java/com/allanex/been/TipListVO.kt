package com.allanex.been

/**
 * The tips shown after subscribing to a membership, read by TipDialogBuilder.
 */
data class TipListVO(
    var tipList: List<String> = emptyList()
)
