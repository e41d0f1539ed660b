/*
 * Holds a record of phone, plan, rent and status values in mutable fields that all have defaults,
 * so an instance can be created empty and filled later; Serializable lets it pass through Java
 * object serialization.
 */
package com.allanex.been

import java.io.Serializable

/**
 * subStatus defaults to -1, numberType to 1, and every other field to an empty string.
 */
data class MelteRex(
    var hint: String = "",
    var phone: String = "",
    var telCode: String = "",
    var monthRent: String = "",
    var paymentDate: String = "",
    var planId: String = "",
    var app: String = "",
    var appName: String = "",
    var subRent: String = "",
    var codeRate: String = "",
    var subStatus: Int = -1,
    var numberType: Int = 1,
    var code: String = "",
) : Serializable {
    companion object {
        /**
         * Fixed UID; changing it makes previously serialized MelteRex data fail with
         * InvalidClassException.
         */
        private const val serialVersionUID = 0L
    }
}
