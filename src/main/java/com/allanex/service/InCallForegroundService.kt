/*
 * Keeps a foreground service for an ongoing call. Its notification launches the activity that
 * handles the "com.allanex.ui.activity.InCall" action. Both branches of onStartCommand build the
 * same intent and notification under id 213124434, and differ only in the text. A null intent uses
 * string resource K8, while a real intent uses the "user_name" extra, or empty text. START_STICKY
 * lets the system restart the service with a null intent, which the first branch covers.
 */
package com.allanex.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.init.PingMeApplication
import com.allanex.utils.NotificationHelper
import com.allanex.utils.NotificationHelper2
import com.allanex.utils.ResourceUtils

class InCallForegroundService : Service() {

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.i("onCreate")

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("onDestroy")
        // The same id is used for cancelling as for starting, so the notification goes away with
        // the service.
        NotificationHelper2.getManager().cancel(213124434)
        stopForeground(true);
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.i("onStartCommand")
        try {
            // A sticky restart delivers a null intent with no extras, so a fixed resource string
            // takes the place of the caller's name.
            if (intent == null) {


                var userName: String =
                    ResourceUtils.getStringById(R.string.K8)


                val callInActivity =
                    Intent("com.allanex.ui.activity.InCall")
                callInActivity.addCategory(Intent.CATEGORY_DEFAULT)
                callInActivity.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

                callInActivity.setPackage(
                    PingMeApplication.instance.packageName
                )


                val pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    callInActivity,
                    PendingIntent.FLAG_IMMUTABLE
                )

                NotificationHelper.startForegroundNotification(
                    213124434,
                    userName,
                    pendingIntent,
                    this
                )
            } else {
                var userName: String = ""

                // The intent is non-null in this branch; a missing extra becomes an empty
                // notification text.
                intent?.getStringExtra("user_name").let {
                    userName = it ?: ""
                }


                val callInActivity =
                    Intent("com.allanex.ui.activity.InCall")
                callInActivity.addCategory(Intent.CATEGORY_DEFAULT)
                callInActivity.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

                callInActivity.setPackage(
                    PingMeApplication.instance.packageName
                )


                val pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    callInActivity,
                    PendingIntent.FLAG_IMMUTABLE
                )

                NotificationHelper.startForegroundNotification(
                    213124434,
                    userName,
                    pendingIntent,
                    this
                )
            }


        } catch (e: Exception) {
            // A failure while building the notification is logged, and START_STICKY is still
            // returned.
            LogUtils.e(e)
        }
        return START_STICKY
    }

    companion object {
    }
}
