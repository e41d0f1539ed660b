package api.service

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/**
 * The calls the SIP service offers to the screens. The service is bound inside the app's process,
 * so the stub itself is the interface the clients get.
 */
interface ISipService : IInterface {
    fun placeCall(callee: String): Int
    fun stopRecording()
    fun answer()
    fun isRecording(): Boolean
    /** Puts the call on hold (true) or resumes it (false). */
    fun setHold(hold: Boolean)
    fun sendDtmf(signal: String)
    fun setSpeakerOn(on: Boolean)
    fun isActive(): Boolean
    fun setMuted(mute: Boolean)
    fun hangUp()
    fun startRecording(fromTel: String, fromNum: String, toTel: String, toNum: String, isInCall: Boolean): String
    /** Frees the finished call and its account. */
    fun releaseCall()

    abstract class SipServiceStub : Binder(), ISipService {
        override fun asBinder(): IBinder = this

        companion object {
            /** The service behind a binder from onServiceConnected; null for any other binder. */
            @JvmStatic
            fun asInterface(binder: IBinder?): ISipService? = binder as? ISipService
        }
    }
}
