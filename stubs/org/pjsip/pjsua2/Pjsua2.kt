// Stand-in for the PJSIP pjsua2 Java binding (org.pjsip.pjsua2, a native SIP library that no
// registry serves), written from app/sip/SipCallManager's calls. No network and no audio: the
// endpoint, transports and account are bookkeeping, and a call moves through its states only when
// the code asks (makeCall: calling; answer: confirmed with active media; hangup: disconnected),
// reporting each change through onCallState / onCallMediaState.
@file:Suppress("ClassName", "EnumEntryName")

package org.pjsip.pjsua2

import java.io.File
import java.io.RandomAccessFile

enum class pjsip_inv_state(private val value: Int) {
    PJSIP_INV_STATE_NULL(0), PJSIP_INV_STATE_CALLING(1), PJSIP_INV_STATE_CONFIRMED(5),
    PJSIP_INV_STATE_DISCONNECTED(6);

    fun swigValue() = value
}

enum class pjsip_status_code { PJSIP_SC_DECLINE }

enum class pjsua_call_media_status { PJSUA_CALL_MEDIA_NONE, PJSUA_CALL_MEDIA_ACTIVE, PJSUA_CALL_MEDIA_LOCAL_HOLD }

enum class pjsua_call_flag(private val value: Int) {
    PJSUA_CALL_UNHOLD(1);

    fun swigValue() = value
}

enum class pjsip_transport_type_e { PJSIP_TRANSPORT_UDP, PJSIP_TRANSPORT_TCP, PJSIP_TRANSPORT_TLS }

enum class pj_qos_type { PJ_QOS_TYPE_BEST_EFFORT, PJ_QOS_TYPE_VOICE }

class UaConfig {
    var userAgent = ""
}

class MediaConfig {
    var hasIoqueue = false
    var clockRate = 0L
    var sndClockRate = 0L
    var quality = 0L
    var ptime = 0L
    var audioFramePtime = 0L
    var ecOptions = 0L
    var ecTailLen = 0L
    var threadCnt = 0L
}

class EpConfig {
    val uaConfig = UaConfig()
    val medConfig = MediaConfig()
}

class TransportConfig {
    var port = 0L
    var qosType = pj_qos_type.PJ_QOS_TYPE_BEST_EFFORT
}

class Version(val full: String)

/** A media port; transmissions are only recorded, no audio flows. */
open class AudioMedia {
    private var txLevel = 1f
    private val sinks = mutableSetOf<AudioMedia>()

    fun adjustTxLevel(level: Float) {
        txLevel = level
    }

    fun startTransmit(sink: AudioMedia?) {
        sink?.let(sinks::add)
    }

    fun stopTransmit(sink: AudioMedia?) {
        sinks.remove(sink)
    }
}

/** Writes a WAV file holding no samples, so the saved recording opens as a silent file. */
class AudioMediaRecorder : AudioMedia() {
    fun createRecorder(fileName: String) {
        RandomAccessFile(File(fileName), "rw").use { f ->
            f.setLength(0)
            f.writeBytes("RIFF"); f.writeInt(Integer.reverseBytes(36)); f.writeBytes("WAVEfmt ")
            f.writeInt(Integer.reverseBytes(16)); f.writeShort(0x0100); f.writeShort(0x0100)
            f.writeInt(Integer.reverseBytes(16000)); f.writeInt(Integer.reverseBytes(32000))
            f.writeShort(0x0200); f.writeShort(0x1000); f.writeBytes("data"); f.writeInt(0)
        }
    }

    fun delete() {}
}

class AudDevManager {
    val captureDevMedia = AudioMedia()
    val playbackDevMedia = AudioMedia()
}

class Endpoint {
    private var state = 0
    private var transports = 0
    private val codecPriorities = mutableMapOf<String, Short>()
    private val devices = AudDevManager()

    fun libCreate() {
        if (state != 0) throw Exception("endpoint already created")
        state = 1
    }

    fun libInit(config: EpConfig) {
        if (state != 1) throw Exception("libCreate first")
        state = 2
    }

    fun transportCreate(type: pjsip_transport_type_e, config: TransportConfig): Int {
        if (state < 2) throw Exception("libInit first")
        return transports++
    }

    fun codecSetPriority(codecId: String, priority: Short) {
        codecPriorities[codecId] = priority
    }

    fun libStart() {
        if (state != 2) throw Exception("libInit first")
        state = 3
    }

    fun libVersion() = Version("stand-in")

    fun audDevManager() = devices

    fun delete() {
        state = 0
    }
}

class AuthCredInfo(
    val scheme: String?, val realm: String?, val username: String?, val dataType: Int, val data: String?
)

class AccountSipConfig {
    var transportId = -1
    val authCreds = mutableListOf<AuthCredInfo>()
}

class AccountNatConfig {
    var iceEnabled = false
}

class AccountConfig {
    var idUri: String? = null
    val sipConfig = AccountSipConfig()
    val natConfig = AccountNatConfig()
}

class Account {
    var isCreated = false
        private set

    fun create(config: AccountConfig) {
        if (config.idUri.isNullOrEmpty()) throw Exception("account has no id URI")
        isCreated = true
    }

    fun delete() {
        isCreated = false
    }
}

class CallSetting {
    var flag = 0L
}

class CallOpParam(useDefaultCallSetting: Boolean = false) {
    var statusCode: pjsip_status_code? = null
    val opt = CallSetting()

    fun delete() {}
}

class CallMediaInfo(val index: Int, var status: pjsua_call_media_status)

class CallInfo {
    var state = pjsip_inv_state.PJSIP_INV_STATE_NULL
        internal set
    val media = mutableListOf<CallMediaInfo>()
}

class OnCallStateParam

class OnCallMediaStateParam

/** One call of an account. Subclasses hear its changes through onCallState / onCallMediaState. */
open class Call(private val account: Account, callId: Int) {
    val info = CallInfo()
    private val audio = AudioMedia()

    open fun onCallState(prm: OnCallStateParam) {}

    open fun onCallMediaState(prm: OnCallMediaStateParam) {}

    fun makeCall(dstUri: String, prm: CallOpParam) {
        if (!account.isCreated) throw Exception("account not created")
        if (info.state != pjsip_inv_state.PJSIP_INV_STATE_NULL) throw Exception("call already made")
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_CALLING)
    }

    fun answer(prm: CallOpParam) {
        if (info.state != pjsip_inv_state.PJSIP_INV_STATE_CALLING) throw Exception("no call to answer")
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED)
        info.media.add(CallMediaInfo(0, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE))
        onCallMediaState(OnCallMediaStateParam())
    }

    fun hangup(prm: CallOpParam) {
        if (info.state == pjsip_inv_state.PJSIP_INV_STATE_NULL ||
            info.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) throw Exception("no active call")
        info.media.forEach { it.status = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE }
        moveTo(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
    }

    fun setHold(prm: CallOpParam) = setMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD)

    fun reinvite(prm: CallOpParam) {
        if (prm.opt.flag and pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue().toLong() != 0L) {
            setMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE)
        } else {
            confirmed()
        }
    }

    fun getAudioMedia(medIdx: Int): AudioMedia {
        confirmed()
        return audio
    }

    fun dialDtmf(digits: String) {
        confirmed()
        if (!digits.all { it in "0123456789*#ABCDabcd" }) throw Exception("invalid DTMF digits $digits")
    }

    fun dump(withMedia: Boolean, indent: String): String =
        indent + "call ${info.state}" + if (withMedia) " media ${info.media.map { it.status }}" else ""

    fun delete() {}

    private fun confirmed() {
        if (info.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) throw Exception("call not confirmed")
    }

    private fun setMedia(status: pjsua_call_media_status) {
        confirmed()
        info.media.forEach { it.status = status }
        onCallMediaState(OnCallMediaStateParam())
    }

    private fun moveTo(state: pjsip_inv_state) {
        info.state = state
        onCallState(OnCallStateParam())
    }
}
