/*
 * Decides which screen to show when started, then stops itself. If InCallActivity or
 * AppInCallActivity is already reported on top, it only stops; if either is still running beneath,
 * it brings that call screen forward; otherwise it opens the home page with the "dataPlansPage"
 * flag set. The checks run in a fixed order, so a visible call screen always beats relaunching
 * one, and InCallActivity is tried before AppInCallActivity.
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

class NoticeBuyDataService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // isClassNameOnTop compares simple class names, while the later checks take the Class
        // objects themselves.
        val inCallStr = InCallActivity::class.java.simpleName
        val appInCallStr = AppInCallActivity::class.java.simpleName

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
            // A Service has no task of its own, so NEW_TASK is required to start an activity from
            // it; SINGLE_TOP reuses an instance already on top rather than stacking a second copy.
            packetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Restricting the implicit action to this app's package keeps other apps' activities
            // from matching it.
            packetIntent.`package` = PingMeApplication.instance.packageName
            startActivity(packetIntent)
            stopSelf()
            //Jumping back into InCallActivity in the background.
        } else if (AppSystemUtils.isTopActivityRunning(AppInCallActivity::class.java)) {
            LogUtils.i("AppInCallActivity")
            // This branch names the class directly, so no intent-filter match is involved, unlike
            // the action-based InCall branch.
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
            bundle.putBoolean("dataPlansPage", true)
            val packetIntent = Intent("com.allanex.ui.activity.HomePage")
            packetIntent.putExtras(bundle)
            packetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            packetIntent.`package` = PingMeApplication.instance.packageName
            startActivity(packetIntent)
            stopSelf()
        }
        // Every branch has already called stopSelf, so the base default return value has little
        // effect on restarts.
        return super.onStartCommand(intent, flags, startId)
    }
}
