package com.allanex.been

/**
 * A push message as the push SDK hands it over as JSON.
 */
data class UMessageVO(
    var body: UMessageBody = UMessageBody()
)

data class UMessageBody(
    var title: String = "",
    var text: String = "",
    var custom: Custom = Custom()
)
