/*
 * Keeps a foreground service running whose notification opens AppInCallActivity when tapped.
 * onStartCommand reads an optional "user_name" extra as the notification text, wraps an activity
 * intent in an immutable PendingIntent and passes both to NotificationHelper under id 213124434.
 * onDestroy cancels that same id through NotificationHelper2 and leaves the foreground state.
 */
package com.allanex.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.AppInCallActivity
import com.allanex.utils.NotificationHelper
import com.allanex.utils.NotificationHelper2

class AppInCallForegroundService : Service() {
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
        // This id has to match the one onStartCommand passes to startForegroundNotification, or
        // the call notification would outlive the service.
        NotificationHelper2.getManager().cancel(213124434)
        stopForeground(true);
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.i("onStartCommand")


        // Stays empty when the intent is null or has no "user_name" extra.
        var userName: String = ""

        intent?.getStringExtra("user_name")?.let {
            userName = it
        }


        var callInActivity = Intent(PingMeApplication.instance, AppInCallActivity::class.java);
        callInActivity.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK is required to start an activity from a service context, and SINGLE_TOP reuses
        // AppInCallActivity if it is already on top instead of stacking a second copy.
        callInActivity.flags =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        callInActivity.setPackage(
            PingMeApplication.instance.packageName
        )

        var pendingIntent = PendingIntent.getActivity(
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


        return super.onStartCommand(intent, flags, startId)

    }

    companion object {

    }
}
