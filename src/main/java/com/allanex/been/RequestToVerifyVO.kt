/*
 * Holds a verification id and a URL, both defaulting to empty strings.
 */
package com.allanex.been

data class RequestToVerifyVO(

    var verifyid: String = "",

    var url: String = ""
)
