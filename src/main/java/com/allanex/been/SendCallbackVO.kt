/*
 * Wraps a single tip string, empty by default, as a data class.
 */
package com.allanex.been

data class SendCallbackVO(
    var tip: String = ""
)
