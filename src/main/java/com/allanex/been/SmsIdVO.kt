/*
 * Holds one SMS record as five strings defaulting to empty, and implements Serializable.
 */
package com.allanex.been

import java.io.Serializable

data class SmsIdVO(
    var smsId: String = "",  //短信唯一标识ID
    var media: String = "",
    var time: String = "",
    var content: String = "",
    var link: String = ""
) : Serializable
