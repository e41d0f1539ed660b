/*
 * Decides whether incoming sounds should be muted. Silent ringer mode mutes at once. In every
 * other mode, the user's silentModeSwitch must be on, and the current time must then fall inside
 * the silent window set by silentStartTime and silentEndTime.
 */
package com.allanex.utils

import android.content.Context
import android.media.AudioManager
import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication

object RingerModeChecker {

    fun shouldMute(): Boolean {
        val audioManager = PingMeApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {
                LogUtils.i("Silent mode")
                // This return leaves shouldMute directly and skips the window check, so silent
                // mode mutes at any hour whatever the user settings say.
                return true
            }

            AudioManager.RINGER_MODE_VIBRATE -> {
                LogUtils.i("Vibrate mode")
                UserSettingsPrefs.silentModeSwitch
            }

            AudioManager.RINGER_MODE_NORMAL -> {
                LogUtils.i("Normal mode")
                UserSettingsPrefs.silentModeSwitch
            }

            else -> {
                UserSettingsPrefs.silentModeSwitch
            }
        }.let {
            var shouldMute = false
            if (it) {
                val settings = UserSettingsPrefs
                // Equal start and end times are taken as a window covering the whole day.
                if (settings.silentStartTime == settings.silentEndTime) {
                    shouldMute = true
                } else if (settings.silentStartTime > settings.silentEndTime) {
                    // 静音时段跨越午夜
                    if (TimePickerHelper.getCurrentTimeString() <= settings.silentStartTime
                        && TimePickerHelper.getCurrentTimeString() > settings.silentEndTime
                    ) {

                    } else {
                        // The window crosses midnight. With start 22:00 and end 07:00, 12:00 is
                        // not muted, while 23:00 and 06:00 are. The times are compared as strings,
                        // which matches time order when they all share one zero-padded format.
                        shouldMute = true
                    }
                } else {
                    if (TimePickerHelper
                            .getCurrentTimeString() <= settings.silentStartTime
                        || TimePickerHelper
                            .getCurrentTimeString() > settings.silentEndTime
                    ) {

                    } else {
                        // Same-day window: with start 09:00 and end 17:00, the sound is muted when
                        // the time is after 09:00 and no later than 17:00, so 09:00 itself is not
                        // muted and 17:00 is.
                        shouldMute = true
                    }
                }
            }
            shouldMute
        }
    }

}
