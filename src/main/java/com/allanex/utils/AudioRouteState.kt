package com.allanex.utils

import android.content.Context
import android.media.AudioManager

/**
 * The audio settings a call is set up with, read from the "audio" preferences; a setting not
 * stored there takes its default: audio focus and restart on routing change on, the hacks and
 * Bluetooth auto-connect off, communication mode.
 */
class AudioRouteState(context: Context) {
    private val prefs = context.getSharedPreferences("audio", Context.MODE_PRIVATE)

    fun isFlagEnabled(name: String) =
        prefs.getBoolean(name, name == "do_focus_audio" || name == "restart_aud_on_routing_change")

    /** Speaker routing works the other way round on this device. */
    val isInverted get() = prefs.getBoolean("invert_speaker", false)

    /** Route with AudioManager.setRouting instead of the speakerphone switch. */
    val isRoutingEnabled get() = prefs.getBoolean("use_routing_api", false)

    /** Pick the mode from the speaker switch instead of routingMode. */
    val isSpeakerRequested get() = prefs.getBoolean("use_mode_api", false)

    val routingMode get() = prefs.getInt("sip_audio_mode", AudioManager.MODE_IN_COMMUNICATION)
}
