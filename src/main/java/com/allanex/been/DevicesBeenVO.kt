package com.allanex.been

/**
 * One device signed in to the account; isMyDevice marks the one in hand.
 */
data class DevicesBeenVO(
    var deviceId: String = "",
    var clientName: String = "",
    var phoneModel: String = "",
    var version: String = "",
    var recentIP: String = "",
    var lastUseDate: String = "",
    var isMyDevice: Boolean = false
)
