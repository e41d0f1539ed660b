package com.allanex.been

/**
 * The recordings of one room in summary: how many, with whom, and the time of the newest.
 */
data class RecordBriefVO(
    var roomId: String = "",
    var name: String = "",
    var tag: String = "",
    var number: String = "",
    var telCode: String = "",
    var time: String = "",
    var count: Int = 0
)
