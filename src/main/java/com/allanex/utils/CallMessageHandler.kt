package com.allanex.utils

import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.AppInCallActivity

/**
 * Rings the device ringtone for an incoming call until it is stopped, and starts the call that
 * waited for the current one to end.
 */
class CallMessageHandler {
    companion object {
        private var ringtone: Ringtone? = null

        @JvmStatic
        @Synchronized
        fun notifyIncomingCall() {
            stopPlayback()
            ringtone = RingtoneManager.getRingtone(
                PingMeApplication.mApp, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            )?.apply { play() }
        }

        @JvmStatic
        fun onIncomingCall() = notifyIncomingCall()

        @JvmStatic
        @Synchronized
        fun stopPlayback() {
            ringtone?.stop()
            ringtone = null
        }

        @JvmStatic
        fun pausePlayback() = stopPlayback()

        /** Opens the call screen for the waiting call described by the bundle. */
        @JvmStatic
        fun resumeCall(bundle: Bundle) = AppInCallActivity.start(bundle)

        @JvmStatic
        fun handleBundle(bundle: Bundle) = resumeCall(bundle)
    }
}
