/*
 * Holds serializable state made of two mutable MelteRex lists, own number and hint strings,
 * forward and voicemail flags with integer statuses, a selection index defaulting to -1, and
 * display flags; the generated copy() shares the same list instances.
 */
package com.allanex.been

import java.io.Serializable

/**
 * Java serialization throws NotSerializableException unless every MelteRex in both lists is
 * serializable.
 */
data class MelteRexListVO(var virtualPhones: MutableList<MelteRex> = ArrayList(),
                              var tempVirtualPhones: MutableList<MelteRex> = ArrayList(),
                              var myOwnPhone: String = "",
                              var myOwnHint: String = "",
                              var canForward: Boolean = false,
                              var canVoicemail: Boolean = false,
                              var forwardStatus : Int = 0,
                              var voicemailStatus: Int = 0,
                              var selectIndex : Int = -1,
                              var isEmpty : Boolean = false,
                              var showMoreVirtualPhones : Boolean = false) : Serializable {
    companion object {
        /**
         * Deserialization checks this value, so raise it when a field change breaks previously
         * stored instances.
         */
        private const val serialVersionUID : Long = 1
    }
}
