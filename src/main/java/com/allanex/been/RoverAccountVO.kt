/*
 * Holds five account fields as strings, each defaulting to empty when omitted.
 */
package com.allanex.been

data class RoverAccountVO(
    var callpin: String = "",
    var phone: String = "",
    var telCode: String = "",
    var status: String = "",
    var email: String = ""
)
