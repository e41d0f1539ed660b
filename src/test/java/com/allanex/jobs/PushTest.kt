package com.allanex.jobs

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.allanex.AppHarness
import com.allanex.R
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.miuibgstart.bridge.BridgeActivity
import com.allanex.service.FMessageService
import com.allanex.service.NoticeBuyDataService
import com.allanex.service.NoticeCheckInService
import com.allanex.service.NoticeMissCallService
import com.allanex.service.UMessageService
import com.allanex.ui.activity.AppInCallActivity
import com.allanex.ui.activity.ChatRoomActivity
import com.allanex.ui.activity.LaunchActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.MipushActivity
import com.allanex.ui.activity.TMOWebViewActivity
import com.allanex.ui.activity.WebViewActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Push messages, notifications, upgrades and the handlers a host calls, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
        private var ids = 0
    }

    private val app get() = AppHarness.app
    private val posted: List<Notification>
        get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun utc(agoMs: Long = 0) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() - agoMs))

    /** A push's data, as the push service sends it: a fresh messageId and the time it was sent. */
    private fun push(vararg data: Pair<String, String>) =
        mapOf("messageId" to "m${++ids}", "time" to utc(), "smsId" to "${900 + ids}") + data

    /** A text message pushed to this account's number, of [msgType], from +1 [from]. */
    private fun message(msgType: String, from: String, text: String, vararg more: Pair<String, String>) =
        push("type" to "notification", "msgType" to msgType, "fromTelCode" to "1", "fromPhone" to from, "fromNumber" to "1$from",
            "toTelCode" to "1", "toPhone" to "2125550199", "toNumber" to "12125550199", "text" to text, *more)

    /** Delivers a message to the FCM service as the push service would. */
    private fun fcm(data: Map<String, String>, notification: RemoteMessage.Notification? = null) {
        Robolectric.buildService(FMessageService::class.java).create().get()
            .onMessageReceived(RemoteMessage(data, notification))
        AppHarness.idle()
    }

    private fun json(data: Map<String, String>) =
        "{\"body\":{\"title\":\"\",\"text\":\"\",\"custom\":" + Gson().toJson(data) + "}}"

    /** Taps a notification: its content intent is sent, and the activity it starts is returned. */
    private fun tap(n: Notification): Intent {
        n.contentIntent.send()
        return AppHarness.nextStarted()!!
    }

    private fun click(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick().let { true }
        view is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else -> false
    }

    /** Where an intent that opens the main screen lands: its page, or the data plans it opens. */
    private fun pageOpenedBy(intent: Intent): String {
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val main = AppHarness.launch(MainActivity::class.java, intent)
        val next = AppHarness.nextStarted()?.component?.className
        return if (next == TMOWebViewActivity::class.java.name) "data plans" else "page ${main.binding.pager.currentItem}"
    }

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun pushedSmsAndVoicemailAreNotifiedOnceAndTheTapOpensTheConversation() {
        val main = AppHarness.startApp()
        val sms = message("sms", "4155550101", "Lunch at noon?")
        fcm(sms)
        fcm(sms)
        fcm(message("voicemail", "4155550102", "", "media" to "http://127.0.0.1/media/v1"))
        fcm(message("other", "4155550103", "not a type the app handles"))
        assertEquals(setOf("Lunch at noon?", "[" + app.getString(R.string.e8) + "]"), posted.map(::text).toSet())
        val smsNotice = posted.single { text(it) == "Lunch at noon?" }
        assertEquals("(+1) 4155550101", title(smsNotice).trim())
        val room = AppHarness.launch(ChatRoomActivity::class.java, tap(smsNotice))
        AppHarness.waitFor { "Lunch at noon?" in AppHarness.texts(room.window.decorView) }
    }

    @Test
    fun verificationCodePushIsNotifiedAndOpensTheApp() {
        AppHarness.startApp()
        fcm(message("verificationCode", "4155550104", "Your code is 4711"))
        assertEquals("Your code is 4711", text(posted.single()))
        assertEquals(LaunchActivity::class.java.name, tap(posted.single()).component?.className)
    }

    @Test
    fun dataPlanPushIsOnlyNotifiedAndItsTapOpensTheDataPlans() {
        AppHarness.startApp()
        fcm(push("type" to "notification", "msgType" to "push", "linkType" to "0", "link" to "dataPlansPage",
            "text" to "Your data plan is running out"))
        assertEquals("Your data plan is running out", text(posted.single()))
        assertEquals("data plans", pageOpenedBy(tap(posted.single())))
    }

    @Test
    fun aCallCancelledWhileTheAppIsInTheBackgroundLeavesAMissedCallNoticeThatOpensTheKeypad() {
        AppHarness.startApp()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, 1, null).apply { importance = IMPORTANCE_CACHED }))
        fcm(push("type" to "callMelteRex", "action" to "cancel", "callId" to "c2", "callerName" to "Bob",
            "callerNumber" to "4155550108", "callerTelCode" to "1", "callerCountryCode" to "US"))
        AppHarness.waitFor { posted.isNotEmpty() }
        assertEquals(app.getString(R.string.r3), text(posted.single()))
        assertEquals("(+1) 4155550108", title(posted.single()).trim())
        assertEquals("page 2", pageOpenedBy(tap(posted.single())))
    }

    @Test
    fun notificationPushShowsADialogWhoseLinkOpensThePage() {
        AppHarness.startApp()
        fcm(push("link" to "mePage", "linkType" to "0"), RemoteMessage.Notification("Bonus", "Check in today for a bonus"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("Check in today for a bonus"))
        assertTrue(click(dialog.window!!.decorView, app.getString(R.string.confirm)))
        val opened = AppHarness.nextStarted()!!
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertTrue(opened.getBooleanExtra("mePage", false))
    }

    @Test
    fun oldPushChannelStoresTheMessageAndSkipsOneAlreadyHandled() {
        AppHarness.startApp()
        val sms = message("sms", "4155550105", "Via the old channel")
        Robolectric.buildService(UMessageService::class.java).create().get()
            .onMessage(app, Intent().putExtra("body", json(sms)))
        fcm(sms)
        AppHarness.idle()
        assertEquals(listOf("Via the old channel"), posted.map(::text))
    }

    @Test
    fun notificationClickOpensMainWithItsPageOrTheCallScreen() {
        AppHarness.startApp()
        val sms = message("sms", "4155550107", "Tapped from the tray")
        val tap = Intent(app, MipushActivity::class.java).putExtra("body", json(sms)).putExtra("keyPadPageTag", true)
        val click = Robolectric.buildActivity(MipushActivity::class.java, tap).setup()
        click.get().onMessage(tap)
        assertTrue(click.get().isFinishing)
        assertEquals(1, PingMeApplication.instance.messageDaoManager.countNewMessages())
        assertEquals("page 2", pageOpenedBy(AppHarness.nextStarted()!!))
        val call = Intent(app, MipushActivity::class.java).putExtra("body", json(push("type" to "freeCall", "action" to "call",
            "callId" to "c3", "destNumber" to "2125550199", "destTelCode" to "1", "callerNumber" to "4155550109",
            "callerName" to "Cy", "callerTelCode" to "1", "callerCountryCode" to "US", "destCountryCode" to "US")))
        Robolectric.buildActivity(MipushActivity::class.java, call).setup().get().onMessage(call)
        assertEquals(setOf(AppInCallActivity::class.java.name, MainActivity::class.java.name),
            generateSequence { AppHarness.nextStarted() }.map { it.component?.className }.toSet())
    }

    @Test
    fun aNewPushTokenGoesToTheServerOnceTheAccountHasAPhone() {
        AppHarness.startApp()
        val guest = AppHarness.callpin()
        val service = Robolectric.buildService(FMessageService::class.java).create().get()
        service.onNewToken("token-guest")
        val repo = PingMeApplication.instance.domain
        val ask = repo.requestVerificationCode("US", 1, "1", "4155550123").blockingFirst()
        repo.verifyActivationCode(ask.verifyid, AppHarness.server.lastCode("14155550123")!!, "4155550123").blockingFirst()
        repo.createAccountByPhone("4155550123").blockingFirst()
        service.onNewToken("token-signed-in")
        AppHarness.waitFor { AppHarness.server.tokensOf(AppHarness.callpin()).any { it["firebaseToken"] == "token-signed-in" } }
        assertTrue((AppHarness.server.tokensOf(guest) + AppHarness.server.tokensOf(AppHarness.callpin()))
            .none { it["firebaseToken"] == "token-guest" })
    }

    @Test
    fun noticeServicesOpenTheMainScreenOnTheirPage() {
        AppHarness.startApp()
        assertEquals(listOf("page 2", "page 3", "data plans"),
            listOf(NoticeMissCallService::class.java, NoticeCheckInService::class.java, NoticeBuyDataService::class.java).map {
                Robolectric.buildService(it, Intent()).create().startCommand(0, 1)
                pageOpenedBy(AppHarness.nextStarted()!!)
            })
    }

    @Test
    fun aForcedUpgradeShowsItsDialogThatOpensTheUpgradePage() {
        AppHarness.server.latestVersion = "99"
        AppHarness.server.forceUpgrade = true
        try {
            AppHarness.startApp()
            val dialog = AppHarness.dialogShowing(app.getString(R.string.z1))
            assertTrue(click(dialog.window!!.decorView, app.getString(R.string.confirm)))
            val page = AppHarness.nextStarted()!!
            assertEquals(WebViewActivity::class.java.name, page.component?.className)
            assertTrue(page.extras.toString().contains("/page/upgrade"))
        } finally {
            AppHarness.server.forceUpgrade = false
            AppHarness.server.latestVersion = null
        }
    }

    @Test
    fun anOptionalUpgradeDownloadsTheNewBuildFromTheServer() {
        AppHarness.server.latestVersion = "99"
        try {
            AppHarness.startApp()
            val dialog = AppHarness.dialogShowing("99")
            // Robolectric's download manager cannot report a download's size, so the app's
            // progress poll is held back: the test reads the request the app enqueued.
            RxJavaPlugins.setNewThreadSchedulerHandler { TestScheduler() }
            assertTrue(click(dialog.window!!.decorView, app.getString(R.string.O7)))
            val dm = app.getSystemService(DownloadManager::class.java)
            val id = dm.query(DownloadManager.Query()).run { moveToFirst(); getLong(getColumnIndex(DownloadManager.COLUMN_ID)) }
            val request = shadowOf(shadowOf(dm).getRequest(id))
            assertTrue(request.uri.toString().startsWith(AppHarness.server.baseUrl.replace("/app/", "/download/99.apk?")))
            assertEquals(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "99.apk").toURI().path, request.destination.path)
        } finally {
            RxJavaPlugins.reset()
            AppHarness.server.latestVersion = null
        }
    }

    @Test
    fun preferenceProviderReadsAndWritesTheAppPreferencesByKey() {
        AppHarness.startApp()
        val resolver = app.contentResolver
        val key = Uri.parse("content://com.allanex.prefs/preferences/UNIQUE_DEVICE_ID")
        assertEquals(1, resolver.update(key, ContentValues().apply { put("value", "device-42") }, "java.lang.String", null))
        assertEquals("device-42", PreferenceManager.getDefaultSharedPreferences(app).getString("UNIQUE_DEVICE_ID", null))
        resolver.query(key, null, null, null, null)!!.use { assertTrue(it.moveToFirst()); assertEquals("device-42", it.getString(1)) }
        val count = Uri.parse("content://com.allanex.prefs/preferences/LAUNCH_COUNT")
        assertEquals(1, resolver.update(count, ContentValues().apply { put("value", 7) }, "java.lang.Integer", null))
        resolver.query(count, null, "java.lang.Integer", null, null)!!.use { assertTrue(it.moveToFirst()); assertEquals(7, it.getInt(1)) }
        assertEquals(0, resolver.update(Uri.parse("content://com.allanex.prefs/raz"), ContentValues(), null, null))
        assertNull(resolver.query(key, null, null, null, null))
    }

    @Test
    fun bridgeAsksForTheOverlayPermissionAndReportsTheAnswer() {
        AppHarness.startApp()
        val answers = ArrayList<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { answers += intent.action!! }
        }, IntentFilter("allowed_permisstion").apply { addAction("fail_permisstion") })
        for (granted in listOf(false, true)) {
            ShadowSettings.setCanDrawOverlays(granted)
            val bridge = Robolectric.buildActivity(BridgeActivity::class.java).setup().get()
            val ask = shadowOf(bridge).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.action)
            shadowOf(bridge).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
            assertTrue(bridge.isFinishing)
        }
        AppHarness.idle()
        assertEquals(listOf("fail_permisstion", "allowed_permisstion"), answers)
    }

    @Test
    fun aCrashIsStoredAndSentAtTheNextStart() {
        AppHarness.startApp()
        Thread { throw IllegalStateException("boom in the background") }.apply { start(); join() }
        Thread { throw IllegalStateException("second boom") }.apply { start(); join() }
        assertTrue(UserSettingsPrefs.getCrashReport().let { "boom in the background" in it && "second boom" in it })
        PingMeApplication.instance.startAppInitialization()
        AppHarness.waitFor { AppHarness.server.crashReports.any { "boom in the background" in it && "second boom" in it } }
        AppHarness.waitFor { UserSettingsPrefs.getCrashReport().isEmpty() }
    }
}
