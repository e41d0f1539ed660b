package com.allanex.been

/**
 * The custom part of a push message. type picks the job ("freeCall", "callMelteRex",
 * "notification"...), action what to do with a call ("call", "cancel"); messageId is used to
 * handle a push only once.
 */
data class Custom(
    var messageId: String = "",
    var type: String = "",
    var action: String = "",
    var time: String = "",
    var callId: String = "",
    var callerName: String = "",
    var callerNumber: String = "",
    var callerTelCode: String = "",
    var callerCountryCode: String = "",
    var destNumber: String = "",
    var destTelCode: String = "",
    var destCountryCode: String = "",
    var smsId: Long = 0,
    var fromTelCode: String = "",
    var fromPhone: String = "",
    var fromNumber: String = "",
    var toTelCode: String = "",
    var toPhone: String = "",
    var toNumber: String = "",
    var text: String = "",
    var media: String = "",
    var msgType: String = "",
    var isSystemNotice: String = "",
    var highlightText: String = "",
    var highlightTarget: String = "",
    var link: String = "",
    var linkType: Int = 0
)
