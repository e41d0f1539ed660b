package com.allanex.been

import com.allanex.greendao.entry.MessageVO

data class SmsInfo(
    var charge: Double = 0.0,
    var date: String = "",
    var text: String = "",
    var smsId: String = ""
) {
    // Equal to another SmsInfo or a MessageVO that carries the same SMS id
    override fun equals(other: Any?): Boolean {
        // Only smsId decides equality; charge, date and text are ignored.
        if (other is SmsInfo) {
            return other.smsId == smsId
        }
        // A MessageVO counts as equal when its id matches this smsId.
        if (other is MessageVO) {
            return other.id == smsId
        }
        return false
    }

    override fun hashCode(): Int {
        return smsId.hashCode()
    }

}
