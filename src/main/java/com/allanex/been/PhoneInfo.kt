package com.allanex.been

import java.io.Serializable

/**
 * One number of a cloud contact; tag is its label (mobile, home...).
 */
data class PhoneInfo(
    var phone: String = "",
    var telCode: String = "",
    var tag: String = ""
) : Serializable {
    /** Whether this number is one of the user's own address book, set locally and not stored. */
    @Transient
    var canChat: Boolean = false

    var isCanChat: Boolean
        get() = canChat
        @JvmName("setIsCanChat") set(value) {
            canChat = value
        }

    companion object {
        private const val serialVersionUID = 1L
    }
}
