package com.allanex.been

import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.AudioMedia
import org.pjsip.pjsua2.Call
import org.pjsip.pjsua2.OnCallMediaStateParam
import org.pjsip.pjsua2.OnCallStateParam
import org.pjsip.pjsua2.pjsua_call_media_status

/**
 * One SIP call of an account; it reports its state changes, and the audio of each active media,
 * to the listener.
 */
class CallVO(private val listener: OnCallChanged, account: Account, callId: Int) : Call(account, callId) {

    abstract class OnCallChanged {
        abstract fun onCallStateChanged(callState: Int)

        abstract fun onCallMediaStateChanged(audioMedia: AudioMedia)
    }

    /** The pjsip_inv_state value of the call. */
    val callState: Int
        get() = info.state.swigValue()

    /** The status of the call's first media, or null before it has any. */
    val callMediaState: pjsua_call_media_status?
        get() = info.media.firstOrNull()?.status

    override fun onCallState(prm: OnCallStateParam) {
        listener.onCallStateChanged(callState)
    }

    override fun onCallMediaState(prm: OnCallMediaStateParam) {
        for (media in info.media) {
            if (media.status == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
                listener.onCallMediaStateChanged(getAudioMedia(media.index))
            }
        }
    }
}
