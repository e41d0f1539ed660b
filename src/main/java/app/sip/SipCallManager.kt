/*
 * Runs one outgoing SIP call at a time on pjsua2, whose classes need the native library that
 * loadNativeLibrary loads. makeCall first has AudioRouteManager prepare call audio, then rebuilds
 * the endpoint (library, transport, codec priorities) and the account from the current profile,
 * and only then creates a CallVO and stores it as currentCall. Call state changes are rebroadcast
 * locally as CALL_CHANGED intents, and each media change connects microphone and speaker to the
 * call. Hang-up, hold, DTMF, mute, speaker and recording act on currentCall; resetResources frees
 * call and account and hands audio back to its saved state.
 */
package app.sip

import android.content.Intent
import android.os.Bundle
import com.allanex.been.CallVO
import com.allanex.been.SipProfile
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.NetworkUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import events.RecordingSavedEvent
import java.io.File
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.AudioMedia
import org.pjsip.pjsua2.AudioMediaRecorder
import org.pjsip.pjsua2.AuthCredInfo
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.EpConfig
import org.pjsip.pjsua2.TransportConfig
import org.pjsip.pjsua2.pj_qos_type
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_status_code
import org.pjsip.pjsua2.pjsip_transport_type_e
import org.pjsip.pjsua2.pjsua_call_flag
import org.pjsip.pjsua2.pjsua_call_media_status

class SipCallManager {

    /**
     * Replaced on every call setup; the old instance is deleted first because pjsua2 allows only
     * one Endpoint.
     */
    private var endpoint: Endpoint? = null

    /**
     * Set only after makeCall succeeds and cleared by resetResources; most call operations do
     * nothing while it is null.
     */
    private var currentCall: CallVO? = null

    private var account: Account? = null

    private val audioRouter = AudioRouteManager()

    /**
     * Non-null exactly while a recording is wired in; isRecording reports this.
     */
    private var recorder: AudioMediaRecorder? = null

    private var libraryLoaded = false

    /**
     * Transport from the last initEndpoint, copied into the account by loadAccount; -1 until a
     * transport is created.
     */
    private var transportId: Int = -1

    /**
     * Returns false when libCreate, libInit, transport creation or libStart throws, true
     * otherwise.
     */
    private fun initEndpoint(sipAccount: SipProfile): Boolean {

        if (endpoint != null) {
            endpoint?.delete()
            endpoint = null
        }

        val newEndpoint = Endpoint()
        endpoint = newEndpoint

        try {
            newEndpoint.libCreate()
        } catch (e: Exception) {
            Logger.e("Sip PjSua2 create endPoint failed! errMsg : ${e.message}")
            return false
        }

        val epConfig = EpConfig()
        val sipTp = TransportConfig()

        //epConfig
        epConfig.uaConfig.userAgent = "PingMe Android ${endpoint?.libVersion()?.full}"
        // Media runs at 16 kHz with 20 ms frames, so each frame carries 16000 × 0.02 = 320
        // samples; the echo canceller tail is 256 ms and two media threads are used.
        epConfig.medConfig.hasIoqueue = true
        epConfig.medConfig.clockRate = 16000
        epConfig.medConfig.sndClockRate = 16000
        epConfig.medConfig.quality = 6
        epConfig.medConfig.ptime = 20
        epConfig.medConfig.audioFramePtime = 20
        epConfig.medConfig.ecOptions = 1L
        epConfig.medConfig.ecTailLen = 256L
        epConfig.medConfig.threadCnt = 2L

        try {
            endpoint?.libInit(epConfig)
            //sipTp config
            sipTp.port = 6208
            sipTp.qosType = pj_qos_type.PJ_QOS_TYPE_VOICE

            // Profile transport 2 gives TCP, 0 or 1 give UDP and any other value, e.g. 3, gives
            // TLS.
            transportId = when (sipAccount.transport) {
                2 -> {//tcp
                    Logger.d("Sip PjSua2 try to create transport tcp")
                    endpoint?.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, sipTp) ?: -1
                }
                1, 0 -> {//udp
                    Logger.d("Sip PjSua2 try to create transport udp")
                    endpoint?.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, sipTp) ?: -1
                }
                else -> {//tls
                    Logger.d("Sip PjSua2 try to create transport tls")
                    endpoint?.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, sipTp) ?: -1
                }
            }
            Logger.d("Sip PjSua2 transport created : $transportId")

            // speex/8000 gets 100 on network type "A" and 0 on "W" and is otherwise untouched;
            // wideband speex, iLBC and G722 get 0, which disables them, and PCMU at 80 ranks above
            // PCMA at 50.
            val networkType = NetworkUtils.networkType
            when {
                networkType == "A" -> endpoint?.codecSetPriority("speex/8000/1", 100)
                networkType == "W" -> endpoint?.codecSetPriority("speex/8000/1", 0)
                else -> {}
            }
            endpoint?.codecSetPriority("speex/32000/1", 0)
            endpoint?.codecSetPriority("speex/16000/1", 0)
            endpoint?.codecSetPriority("PCMU", 80)
            endpoint?.codecSetPriority("PCMA", 50)
            endpoint?.codecSetPriority("iLBC", 0)
            endpoint?.codecSetPriority("G722", 0)

            // Started only after transport and codecs are set up.
            endpoint?.libStart()
        } catch (e: Exception) {
            Logger.e("Sip PjSua2 start endPoint failed! errMsg : ${e.message}")
            return false
        }

        return true
    }

    /**
     * An audio failure (-1) is returned before any SIP object is touched. Without a current
     * profile it returns 0 and leaves endpoint and account as they are; the results of
     * initEndpoint and loadAccount are not checked, but a failed loadAccount leaves account null,
     * which makeCall catches.
     */
    private fun initSipStack(): Int {
        val retCode = audioRouter.prepareAudio()
        if (retCode != 0) return retCode
        val sipProfile = PingMeApplication.mApp.sipSessionManager.currentProfile() ?: return 0
        initEndpoint(sipProfile)
        loadAccount(sipProfile)
        return 0
    }

    /**
     * Deletes any old account, then registers one bound to transportId with the profile's
     * credentials and ICE disabled; on failure account is null and false is returned.
     */
    private fun loadAccount(sipAccount: SipProfile): Boolean {
        Logger.d("Sip PjSua2 try to loadAccount")
        if (account != null) {
            Logger.d("Sip PjSua2 delete old account")
            account?.delete()
            account = null
        }
        val accountCfg = AccountConfig()
        accountCfg.sipConfig.transportId = transportId //set transportId;
        accountCfg.idUri = sipAccount.acc_id
        val authCreds = AuthCredInfo(sipAccount.scheme, sipAccount.realm, sipAccount.username, sipAccount.datatype, sipAccount.data)
        accountCfg.sipConfig.authCreds.add(authCreds)
        accountCfg.natConfig.iceEnabled = false

        this.account = Account()
        try {
            account?.create(accountCfg)
        } catch (e: Exception) {
            Logger.e("Sip PjSua2 create account failed! errMsg : ${e.message}")
            account = null
            return false
        }
        return true
    }

    /**
     * Recording is stopped before the call is declined (SIP 603). Any exception, including a null
     * currentCall, sends a CALL_CHANGED broadcast with state 6 so listeners still hear of the
     * call.
     */
    fun hangUp() {
        Logger.d("Sip PjSua2 try to hangUp")
        val hangupParam = CallOpParam().apply {
            statusCode = pjsip_status_code.PJSIP_SC_DECLINE
        }
        try {
            stopRecording()
            currentCall!!.hangup(hangupParam)
        } catch (exception: Exception) {
            Logger.e(exception)
            val event = Intent().apply {
                action = "com.allanex.service.CALL_CHANGED"
                `package` = PingMeApplication.mApp.packageName
                putExtras(Bundle().apply {
                    putInt("com.allanex.service.CALL_CHANGED_STATE", 6)
                })
            }
            LocalBroadcastManager.getInstance(PingMeApplication.mApp).sendBroadcast(event)
        }
    }

    /**
     * Answers the current call, which then turns confirmed and starts its media. A failure is only
     * logged.
     */
    fun answer() {
        Logger.d("Sip PjSua2 try to answer")
        try {
            currentCall?.answer(CallOpParam(true))
        } catch (exception: Exception) {
            Logger.e(exception)
        }
    }

    /**
     * Toggles hold: a locally held call or one without media is resumed by a re-INVITE with the
     * unhold flag and gives false; any other media state is put on hold and gives true. Without a
     * call it returns false and changes nothing.
     */
    fun holdOn(): Boolean {
        Logger.d("Sip PjSua2 try to holdOn")
        if (currentCall == null) {
            return false
        }
        var holding: Boolean
        val media_status = currentCall?.callMediaState
        val call_param = CallOpParam(true)
        when (media_status) {
            pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD, pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE -> {
                call_param.opt.flag = pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue().toLong()
                Logger.d("Sip PjSua2 try to reinvite")
                currentCall?.reinvite(call_param)
                holding = false
            }
            else -> {
                Logger.d("Sip PjSua2 try to setHold")
                currentCall?.setHold(call_param)
                holding = true
            }
        }

        return holding
    }

    /** What holdOn() would return, without putting the call on hold or resuming it. */
    fun isActive(): Boolean = currentCall != null && currentCall?.callMediaState !in listOf(
        pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD, pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE)

    /**
     * A load failure is logged and the flag stays false, so the next call retries.
     */
    fun loadNativeLibrary() {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("pjsua2")
                Logger.i("has loaded Library Sip PjSua2")
                libraryLoaded = true
            } catch (e: UnsatisfiedLinkError) {
                Logger.e(e)
            }
        }
    }

    /**
     * return
     * -1: audio setup failed
     * 0: error
     * 1: make success
     */
    fun makeCall(callUri: String): Int {
        // A nonzero result from initSipStack, i.e. -1, is returned unchanged.
        initSipStack().let { if (it != 0) return it }
        if (account == null) {
            Logger.e("Sip PjSua2 call -> $callUri but mCallAccount is null")
            return 0
        }
        // For callUri 1001 this is sip:1001@ followed by the configured sipserver2 value.
        val url = "sip:$callUri@${PingMeApplication.mApp.cacheDaoManager.config.sipserver2}"
        Logger.d("Sip PjSua2 call -> $url")
        val callListener = object : CallVO.OnCallChanged() {

            override fun onCallStateChanged(callState: Int) {
                Logger.d("Sip PjSua2 onCallStateChanged: $callState")
                // Every state is broadcast; for a disconnected call dump is called first.
                if (callState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED.swigValue()) {
                    currentCall?.dump(true, "")
                }
                val sipCallStateChanged = Intent().apply {
                    action = "com.allanex.service.CALL_CHANGED"
                    `package` = PingMeApplication.mApp.packageName
                    putExtras(Bundle().apply {
                        putInt("com.allanex.service.CALL_CHANGED_STATE", callState)
                    })
                }
                LocalBroadcastManager.getInstance(PingMeApplication.mApp).sendBroadcast(sipCallStateChanged)
            }

            override fun onCallMediaStateChanged(audioMedia: AudioMedia) {
                Logger.d("onCallMediaStateChanged state:${currentCall?.callState}")
                // The level sent into the call is scaled by 4, then capture feeds the call and the
                // call feeds playback, giving two-way audio.
                audioMedia.adjustTxLevel(4f)
                endpoint?.audDevManager()?.captureDevMedia?.startTransmit(audioMedia)
                audioMedia.startTransmit(endpoint?.audDevManager()?.playbackDevMedia)
            }
        }
        // Call id -1 makes CallVO a new outgoing call on the current account.
        val vo = CallVO(callListener, account!!, -1)
        val param = CallOpParam(true)

        // Success deletes the param, stores the call and returns 1; failure deletes the CallVO,
        // keeps currentCall and returns 0.
        return try {
            vo.makeCall(url, param)
            param.delete()
            Logger.d("Sip PjSua2 make call success")
            currentCall = vo
            1
        } catch (e: Exception) {
            Logger.e("Sip PjSua2 make call failed! errMsg : ${e.message}")
            vo.delete()
            0
        }
    }

    fun setMuted(mute: Boolean) {
        audioRouter.setMicMuted(mute)
    }

    /**
     * Writes a .wav named by the current UTC time into a record folder, feeding it from both the
     * microphone and the call's first audio media (index -1) so both sides are captured. The
     * record is saved and an event posted only after wiring succeeds. An Exception returns "",
     * while another Throwable returns the path reached so far.
     */
    fun startRecording(fromTel: String, fromNum: String, toTel: String, toNum: String, inCall: Boolean): String {
        var filePath = ""
        try {
            val utils = FormatUtils
            with(File(utils.getInternalFilesDirectory(), "record")) {
                if (!exists()) mkdir()
                filePath = File(this, "${utils.utcNowString}.wav").path
                recorder = AudioMediaRecorder()
                recorder?.createRecorder(filePath)
                endpoint?.audDevManager()?.captureDevMedia?.startTransmit(recorder)
                currentCall?.getAudioMedia(-1)?.startTransmit(recorder)
            }
            PingMeApplication.mApp.recordDaoManager.saveRecord(filePath, fromTel, fromNum, toTel, toNum, inCall, "")
            EventBus.getDefault().post(RecordingSavedEvent())
        } catch (e: Exception) {
            Logger.e(e)
            return ""
        } catch (e: Throwable) {
            return filePath
        }
        return filePath
    }

    /**
     * Recording stops before the call is deleted; the finally block resets audio flags and
     * releases audio even if a delete throws.
     */
    fun resetResources() {
        Logger.d("Sip PjSua2 try to reset resource")
        try {
            if (recorder != null) stopRecording()
            currentCall?.delete()
            currentCall = null
            account?.delete()
            account = null
        } catch (exception: Exception) {
            Logger.e(exception)
        } finally {
            audioRouter.resetFlags()
            audioRouter.release()
        }
    }

    fun sendDtmf(signal: String) {
        Logger.d("Sip PjSua2 sendSignal $signal")
        // Does nothing without a current call.
        currentCall?.dialDtmf(signal)
    }

    fun setSpeakerOn(on: Boolean) {
        audioRouter.setSpeakerOnRoute(on)
    }

    fun isRecording(): Boolean = recorder != null

    /**
     * The microphone is always detached, the call media only while the call is confirmed; the
     * field is then cleared so isRecording turns false.
     */
    fun stopRecording() {
        val record = recorder ?: return
        endpoint?.audDevManager()?.captureDevMedia?.stopTransmit(record)
        if (currentCall?.callState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
            currentCall?.getAudioMedia(-1)?.stopTransmit(record)
        }
        record.delete()
        recorder = null
    }
}
