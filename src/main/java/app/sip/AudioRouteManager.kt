/*
 * Puts device audio into a call configuration and later returns it to how it was. prepareAudio
 * creates the Bluetooth controller and focus manager once, reloads the flags from routeState and
 * calls applyAudioState. applyAudioState first snapshots the Wi-Fi sleep policy and audio mode
 * into the "audio" preferences, then sets mode, routing, mute, Bluetooth, stream solo and focus.
 * release stops Bluetooth and calls restoreAudioState, which undoes these steps and writes the
 * snapshot back. audioActive and the persisted isSavedAudioState flag keep apply and restore
 * paired; the constructor restores any snapshot a previous instance left pending.
 */
package app.sip

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.ToneGenerator
import androidx.core.content.edit
import audio.CallAudioHelper
import bluetooth.BluetoothController
import com.allanex.init.PingMeApplication
import com.allanex.utils.AudioRouteState
import com.allanex.utils.WifiSettings
import exceptions.AudioStateException
import focus.AudioFocusManager
import logging.Logger

class AudioRouteManager : BluetoothController.BluetoothListener {

    /**
     * Holds savedWifiPolicy, savedMode and the isSavedAudioState flag; because it is persisted, a
     * snapshot outlives this object.
     */
    private val prefs: SharedPreferences by lazy { PingMeApplication.mApp.getSharedPreferences("audio", Context.MODE_PRIVATE) }

    private val routeState = AudioRouteState(PingMeApplication.mApp)

    private val audioManager: AudioManager by lazy { PingMeApplication.mApp.getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private val soloHelper = CallAudioHelper.getInstance()

    /**
     * focusAudio, autoConnectBluetooth, routingMode and the two hack flags are overwritten from
     * routeState on every prepareAudio, while micMuted and speakerOn keep the user's choice until
     * resetFlags.
     */
    private var focusAudio = true

    private var micMuted = false
    private var speakerOn = false

    private var audioFocus: AudioFocusManager? = null
    private var bluetoothController: BluetoothController? = null

    private var autoConnectBluetooth = false

    /**
     * True only between a completed applyAudioState and restoreAudioState; it makes a second apply
     * a no-op and gates the restore.
     */
    private var audioActive = false

    private var useSgsCallHack = false
    private var useWebrtcHack = false
    private var restartOnRouteChange = true

    private var routingMode = 0

    /**
     * The helper is initialized before a pending snapshot is restored.
     */
    init {
        soloHelper.initialize(PingMeApplication.mApp)
        restoreSavedState()
    }

    @SuppressLint("WrongConstant")
    @Synchronized
    private fun applyAudioState(): Int {
        if (audioActive) {
            return 0
        } else {
            // The snapshot is taken before anything changes, and saveAudioState keeps an existing
            // snapshot, so repeated prepare calls without a restore still return to the very first
            // values.
            saveAudioState()
            with(WifiSettings) {
                setSleepPolicy(PingMeApplication.mApp.contentResolver, keepAwakePolicy)
            }
            // With useWebrtcHack set, mode, routing, mute and Bluetooth are left alone; only
            // stream solo and focus below are applied.
            if (!useWebrtcHack) {
                try {
                    val usedMode = chooseRoute()
                    // When routeState reports inverted, a short tone is played on the voice-call
                    // stream; a silent ringer is switched to normal for the tone and set back to
                    // silent afterwards.
                    if (routeState.isInverted) {
                        val isInSilent = audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT
                        if (isInSilent) audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
                        val tg = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 1)
                        tg.startTone(41)
                        tg.stopTone()
                        tg.release()
                        if (isInSilent) audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
                    }
                    // With useSgsCallHack the mode passes through MODE_IN_CALL first, e.g. a
                    // chosen MODE_NORMAL gives IN_CALL then NORMAL.
                    if (usedMode != AudioManager.MODE_IN_CALL && useSgsCallHack) {
                        audioManager.mode = AudioManager.MODE_IN_CALL
                    }
                    audioManager.mode = usedMode
                    if (routeState.isRoutingEnabled) {
                        audioManager.setRouting(usedMode, if (speakerOn) AudioManager.ROUTE_SPEAKER else AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL)
                    } else {
                        audioManager.isSpeakerphoneOn = false
                    }
                    audioManager.isMicrophoneMute = micMuted //mute microphone
                    // Bluetooth is enabled only if a controller exists, auto-connect is on and a
                    // device is available.
                    if (bluetoothController != null && autoConnectBluetooth) {
                        val isAvailable = bluetoothController!!.isAvailable
                        if (isAvailable) {
                            Logger.d("Try to enable bluetooth")
                            bluetoothController?.setEnabled(true)
                        }
                    }
                } catch (exception: AudioStateException) {
                    // -1 signals audio setup failure to callers; audioActive stays false, so the
                    // next prepareAudio runs the whole sequence again.
                    return -1
                }
            }

            // restoreAudioState derives the stream type the same way, so it un-solos the same
            // stream only while autoConnectBluetooth is unchanged.
            val streamType = WifiSettings.getStreamType(autoConnectBluetooth)
            if (focusAudio) {
                if (!soloHelper.isActive) {
                    audioManager.setStreamSolo(streamType, true) //mute other stream
                }
                audioFocus?.requestFocus(autoConnectBluetooth)
            }
            audioActive = true
            return 0
        }
    }

    @Synchronized
    private fun restoreAudioState() {
        // Undoes nothing unless a snapshot is pending and audio was actually applied.
        if (prefs.getBoolean("isSavedAudioState", false) && audioActive) {
            val streamType = WifiSettings.getStreamType(autoConnectBluetooth)

            // The microphone is unmuted here without changing micMuted, so a later apply mutes it
            // again if micMuted is still set.
            audioManager.isMicrophoneMute = false
            if (focusAudio) {
                audioManager.setStreamSolo(streamType, false)
                audioFocus?.abandonFocus()
            }
            restoreSavedState()
            audioActive = false
        }
    }

    @Throws(AudioStateException::class)
    private fun chooseRoute(): Int {
        // routingMode is the fallback. If speaker is requested: speakerOn true gives MODE_NORMAL
        // and false MODE_IN_CALL, swapped when inverted. Otherwise an available Bluetooth device
        // starts SCO and gives MODE_IN_COMMUNICATION.
        var ret = routingMode
        if (routeState.isSpeakerRequested) {
            Logger.d("User want speaker now..." + speakerOn)
            if (if (!routeState.isInverted) speakerOn else !speakerOn) {
                ret = AudioManager.MODE_NORMAL
            } else {
                ret = AudioManager.MODE_IN_CALL
            }
        } else {
            if (autoConnectBluetooth) {
                val isAvailable = if (bluetoothController != null) bluetoothController!!.isAvailable else false
                if (isAvailable) {
                    audioManager.startBluetoothSco()
                    ret = AudioManager.MODE_IN_COMMUNICATION
                }
            }
        }
        return ret
    }

    private fun restoreSavedState() {
        // Missing keys fall back to the default sleep policy and MODE_NORMAL.
        if (!prefs.getBoolean("isSavedAudioState", false)) return
        with(WifiSettings) {
            setSleepPolicy(PingMeApplication.mApp.contentResolver, prefs.getInt("savedWifiPolicy", defaultSleepPolicy))
        }
        audioManager.mode = prefs.getInt("savedMode", AudioManager.MODE_NORMAL)
        // Clearing the flag last lets the next saveAudioState take a fresh snapshot.
        prefs.edit {
            putBoolean("isSavedAudioState", false)
        }
    }

    @Synchronized
    private fun saveAudioState() {
        if (prefs.getBoolean("isSavedAudioState", false)) return
        val contentResolver = PingMeApplication.mApp.contentResolver
        prefs.edit {
            putInt("savedWifiPolicy", WifiSettings.getSleepPolicy(contentResolver))
            putInt("savedMode", audioManager.mode)
            putBoolean("isSavedAudioState", true)
        }
    }

    override fun onStatusChanged(status: Int) {}

    /**
     * autoConnectBluetooth is read again from routeState on the next prepareAudio.
     */
    fun resetFlags() {
        autoConnectBluetooth = false
        speakerOn = false
        micMuted = false
    }

    /**
     * The audio manager is touched only on an actual change; applyAudioState reapplies micMuted as
     * well.
     */
    fun setMicMuted(on: Boolean) {
        if (on != micMuted) {
            micMuted = on
            audioManager.isMicrophoneMute = on
        }
    }

    /**
     * Turning speaker off releases and re-prepares audio, so the snapshot is restored and
     * chooseRoute may start Bluetooth SCO again; turning it on stops SCO instead.
     */
    fun setSpeakerOnRoute(on: Boolean) {
        if (on != speakerOn) {
            speakerOn = on
            audioManager.isSpeakerphoneOn = on
            if (!on) {
                release()
                prepareAudio()
            } else audioManager.stopBluetoothSco()
        }
    }

    /**
     * Returns applyAudioState's result: 0 on success or when already active, -1 when chooseRoute
     * throws.
     */
    fun prepareAudio(): Int {
        if (bluetoothController == null) {
            bluetoothController = BluetoothController.getInstance(PingMeApplication.mApp)
            bluetoothController?.setListener(this)
            bluetoothController?.start()
        }

        if (audioFocus == null) {
            audioFocus = AudioFocusManager.getInstance()
            audioFocus?.attach(audioManager)
        }
        routingMode = routeState.routingMode
        useSgsCallHack = routeState.isFlagEnabled("use_sgs_call_hack")
        useWebrtcHack = routeState.isFlagEnabled("use_webrtc_hack")
        focusAudio = routeState.isFlagEnabled("do_focus_audio")
        autoConnectBluetooth = routeState.isFlagEnabled("auto_connect_bluetooth")
        restartOnRouteChange = routeState.isFlagEnabled("restart_aud_on_routing_change")
        return applyAudioState()
    }

    /**
     * The controller is dropped so the next prepareAudio fetches, listens to and starts one again.
     */
    fun release() {
        if (bluetoothController != null) {
            bluetoothController?.stop()
            bluetoothController?.setListener(null)
            bluetoothController?.setEnabled(false)
            bluetoothController = null
        }
        restoreAudioState()
    }
}
