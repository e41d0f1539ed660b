/*
 * Picks a destination screen on each start and then stops. It leaves a call screen alone if
 * InCallActivity or AppInCallActivity is reported on top. It reopens one that is running in the
 * background, trying InCallActivity first. Otherwise it opens the home page carrying the
 * "keyPadPageTag" boolean extra. All four branches call stopSelf, so each start launches at most
 * one activity and the service does not stay alive.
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

class NoticeMissCallService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val inCallStr = InCallActivity::class.java.simpleName
        val appInCallStr = AppInCallActivity::class.java.simpleName

        // The top-of-screen checks use simple names, and the running checks below use classes, so
        // the ordering decides which call screen wins.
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
            // Launching from a Service needs NEW_TASK, and SINGLE_TOP delivers to an instance
            // already on top instead of creating another.
            packetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Pinning the package means only this app's activities can answer the implicit
            // "InCall" action.
            packetIntent.`package` = PingMeApplication.instance.packageName
            startActivity(packetIntent)
            stopSelf()
            //Jumping back into InCallActivity in the background.
        } else if (AppSystemUtils.isTopActivityRunning(AppInCallActivity::class.java)) {
            LogUtils.i("AppInCallActivity")
            // An explicit component here means the intent resolves straight to AppInCallActivity
            // with no filter lookup.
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
            // This flag travels in a Bundle added as extras to the home-page intent.
            bundle.putBoolean("keyPadPageTag", true)
            val packetIntent = Intent("com.allanex.ui.activity.HomePage")
            packetIntent.putExtras(bundle)
            packetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            packetIntent.`package` = PingMeApplication.instance.packageName
            startActivity(packetIntent)
            stopSelf()
        }
        // The base default return value is passed through, although stopSelf has already run in
        // every branch.
        return super.onStartCommand(intent, flags, startId)
    }
}
