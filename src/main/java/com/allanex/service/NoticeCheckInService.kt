/*
 * Sends the user to the right screen and then ends the service. A call screen reported on top
 * means nothing is launched. A call screen still running but hidden is brought back with a
 * single-top launch. With neither present, the home page opens with the "mePage" boolean extra.
 * InCallActivity is always checked before AppInCallActivity, and each outcome ends in stopSelf, so
 * one start causes at most one activity launch.
 */
package com.allanex.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.AppInCallActivity
import com.allanex.ui.activity.InCallActivity
import com.allanex.utils.AppSystemUtils

class NoticeCheckInService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val inCallStr = InCallActivity::class.java.simpleName
        val appInCallStr = AppInCallActivity::class.java.simpleName

        // Both "on top" checks come first, so an already visible call screen is never relaunched.
        if (AppSystemUtils.isClassNameOnTop(inCallStr)) {
            LogUtils.i("Foreground")
            stopSelf()
            //It is in the foreground.
        } else if (AppSystemUtils.isClassNameOnTop(appInCallStr)) {
            LogUtils.i("Foreground")
            stopSelf()
            //It is in the foreground.
        } else if (AppSystemUtils.isTopActivityRunning(InCallActivity::class.java)) {
            LogUtils.i("InCallActivity")
            val packetIntent = Intent("com.allanex.ui.activity.InCall")
            packetIntent.addCategory("android.intent.category.DEFAULT")
            // NEW_TASK is mandatory when starting an activity from a non-activity context such as
            // this Service, and SINGLE_TOP avoids a duplicate when the target already heads its
            // task.
            packetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The action string alone could resolve outside the app, so the package is pinned to
            // this app.
            packetIntent.`package` = PingMeApplication.instance.packageName
            startActivity(packetIntent)
            stopSelf()
            //Jumping back into InCallActivity in the background.
        } else if (AppSystemUtils.isTopActivityRunning(AppInCallActivity::class.java)) {
            LogUtils.i("AppInCallActivity")
            val packetIntent = Intent(PingMeApplication.instance, AppInCallActivity::class.java)
            packetIntent.addCategory("android.intent.category.DEFAULT")
            packetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            packetIntent.`package` = PingMeApplication.instance.packageName
            startActivity(packetIntent)
            stopSelf()
            //Jumping back into AppInCallActivity in the background.
        } else {
            LogUtils.i("MainActivity")
            val bundle = Bundle()
            // With no call screen running at all, this extra is the only data handed to the home
            // page.
            bundle.putBoolean("mePage", true)
            val packetIntent = Intent("com.allanex.ui.activity.HomePage")
            packetIntent.putExtras(bundle)
            packetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            packetIntent.`package` = PingMeApplication.instance.packageName
            startActivity(packetIntent)
            stopSelf()
        }
        // stopSelf was requested on every path above, so this only passes the base Service default
        // through.
        return super.onStartCommand(intent, flags, startId)
    }
}
