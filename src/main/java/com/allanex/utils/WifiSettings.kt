package com.allanex.utils

import android.content.ContentResolver
import android.media.AudioManager
import android.provider.Settings

/** The Wi-Fi sleep policy kept during a call, and the stream call audio plays on. */
@Suppress("DEPRECATION")
object WifiSettings {
    val keepAwakePolicy = Settings.System.WIFI_SLEEP_POLICY_NEVER
    val defaultSleepPolicy = Settings.System.WIFI_SLEEP_POLICY_DEFAULT

    /** The stream of a call, over Bluetooth SCO (stream 6) or the voice call stream. */
    fun getStreamType(bluetooth: Boolean) = if (bluetooth) 6 else AudioManager.STREAM_VOICE_CALL

    fun getSleepPolicy(resolver: ContentResolver) =
        Settings.System.getInt(resolver, Settings.System.WIFI_SLEEP_POLICY, defaultSleepPolicy)

    /** Newer systems refuse apps this setting; the call then goes on with the policy as it is. */
    fun setSleepPolicy(resolver: ContentResolver, policy: Int) {
        try {
            Settings.System.putInt(resolver, Settings.System.WIFI_SLEEP_POLICY, policy)
        } catch (e: RuntimeException) {
            ErrorLogger.e(e)
        }
    }
}
