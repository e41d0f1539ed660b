/*
 * Creates notification builders that follow the device's mute state. On Android 8 and later it
 * chooses between the "silent" channel and the caller's channel; on older versions it sets
 * priority, sound and vibration directly. Both paths then get the same category, auto-cancel,
 * timestamp and icon. The NotificationManager is fetched once and kept in the companion for
 * posting and cancelling.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.init.PingMeApplication

class NotificationHelper2 {
    companion object{

        private var notificationManager: NotificationManager? = null

        @SuppressLint("WrongConstant")
        fun buildNotification(channelId: String):NotificationCompat.Builder {
            val mBuilder : NotificationCompat.Builder

            LogUtils.d("Build.VERSION.SDK_INT "+Build.VERSION.SDK_INT );
            // From Android 8 on, sound and importance belong to the channel, so muting is done by
            // choosing the "silent" channel, which must be registered before anything posted to it
            // can show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(RingerModeChecker.shouldMute()){
                    mBuilder = NotificationCompat.Builder(PingMeApplication.instance, "silent")
                }else{
                    mBuilder = NotificationCompat.Builder(PingMeApplication.instance, channelId)
                }
            }else{
                // Older versions have no channels. Priority -2 is the minimum and 2 the maximum.
                // The muted branch clears sound and vibration, while the other asks for the
                // default sound and vibration; both set red lights on for 1000 ms and off for 0
                // ms.
                if(RingerModeChecker.shouldMute()){
                    mBuilder = NotificationCompat.Builder(PingMeApplication.instance)
                        .setPriority(-2)
                        .setLights(Color.RED, 1000, 0)
                        .setVibrate(null).setSound(null)
                }else{
                    mBuilder = NotificationCompat.Builder(PingMeApplication.instance)
                        .setPriority(2)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                        .setLights(Color.RED, 1000, 0)
                }
            }

            // "recommendation" is the value of NotificationCompat.CATEGORY_RECOMMENDATION, and
            // auto-cancel removes the notification when it is tapped.
            mBuilder.setCategory("recommendation")
            mBuilder.setAutoCancel(true)
            // The time shown is when the builder was made, not when the notification is posted,
            // unless the caller sets it again.
            mBuilder.setWhen(System.currentTimeMillis())

            mBuilder.setSmallIcon(getNotificationIcon())
            return mBuilder
        }

        private fun getNotificationIcon(): Int {
            // Exact, case-sensitive match on the manufacturer string.
            return if (DeviceUtils.getManufacturer() == "Google") R.mipmap.b2 else R.mipmap.L2
        }

        fun getManager():NotificationManager{
            // Looked up on first use and then reused for the life of the process.
            if (notificationManager == null) {
                notificationManager = PingMeApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return notificationManager!!
        }

        /** Cancels the notification posted under id; a chat room passes its own id when it opens. */
        fun setNotificationId(id: Int){
            getManager().cancel(id)
        }

    }
}
