package com.allanex.been

/**
 * One message of the chat list; direction is "in" or "out".
 */
data class ChatVO(
    var smsId: String = "",
    var otherTelCode: String = "",
    var otherNumber: String = "",
    var otherFullNumber: String = "",
    var ownTelCode: String = "",
    var ownNumber: String = "",
    var ownFullNumber: String = "",
    var direction: String = "",
    var text: String = "",
    var media: String = "",
    var date: String = "",
    var type: String = ""
)
