/*
 * Registers five notification channels in one call to NotificationManager. The silent channel uses
 * default importance with lights and no sound. The other four use high importance and share the
 * settings applied by configureChannel. Channel IDs are the first constructor argument, and names
 * come from string resources.
 */
package com.allanex.utils

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import com.allanex.R

object NotificationChannelSetup {

    fun createNotificationChannels(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val silent = NotificationChannel("silent", ResourceUtils.getStringById(R.string.Aa), NotificationManager.IMPORTANCE_DEFAULT)
        silent.apply {
            canBypassDnd()
            enableLights(true)
            setSound(null, null)
        }

        val ongoing = NotificationChannel("ongoing", ResourceUtils.getStringById(R.string.za), NotificationManager.IMPORTANCE_HIGH)
        configureChannel(ongoing)

        val newMessage = NotificationChannel("New Message", ResourceUtils.getStringById(R.string.Ca), NotificationManager.IMPORTANCE_HIGH)
        configureChannel(newMessage)

        val callin = NotificationChannel("Call in", ResourceUtils.getStringById(R.string.Ba), NotificationManager.IMPORTANCE_HIGH)
        configureChannel(callin)

        val missedCall = NotificationChannel("noticeMissCall", ResourceUtils.getStringById(R.string.qa), NotificationManager.IMPORTANCE_HIGH)
        configureChannel(missedCall)

        val notificationChannels = listOf(silent, ongoing, newMessage, callin, missedCall)
        // Channels are keyed by ID, so calling this again with the same IDs creates no duplicates,
        // and the system keeps most settings of channels that already exist.
        notificationManager.createNotificationChannels(notificationChannels)
    }

    @TargetApi(26)
    fun configureChannel(channel: NotificationChannel) {
        channel.apply {
            canBypassDnd()
            enableLights(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            lightColor = Color.RED
            canShowBadge()
            enableVibration(true)
            audioAttributes
            group
            setBypassDnd(true)
            vibrationPattern = longArrayOf(100, 100, 200)
            shouldShowLights()
        }
    }
}
