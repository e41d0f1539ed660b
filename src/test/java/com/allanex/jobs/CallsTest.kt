package com.allanex.jobs

import android.app.Activity
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import app.binding.MultiPanelBinding
import com.allanex.AppHarness
import com.allanex.AppHarness.views
import com.allanex.AppHarness.server
import com.allanex.AppHarness.texts
import com.allanex.AppHarness.waitFor
import com.allanex.R
import com.allanex.init.PingMeApplication
import com.allanex.service.AppInCallForegroundService
import com.allanex.service.FMessageService
import com.allanex.ui.activity.AppInCallActivity
import com.allanex.ui.activity.ChooseLineActivity
import com.allanex.ui.activity.ContactActivity
import com.allanex.ui.activity.InCallActivity
import com.allanex.ui.activity.KeypadActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.MipushActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.RecordListActivity
import com.allanex.ui.activity.RecordingsActivity
import com.allanex.ui.fragment.DialerFragment
import com.allanex.ui.fragment.ProfileFragment
import com.allanex.ui.fragment.TabsFragment
import com.allanex.ui.viewHolder.KeyPadViewHolder
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowKeyguardManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CallsTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
    }

    private val app get() = PingMeApplication.mApp
    private val audio get() = AppHarness.app.getSystemService(AudioManager::class.java)

    /** The app's start, with the SIP service connected as Android connects it soon after. */
    private fun start(): MainActivity = AppHarness.startApp().also { app.sipService; AppHarness.idle() }

    /** Runs what the main looper has due within the next [ms] of its clock (delayed posts, frames, animations). */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private val screens = HashMap<Activity, ActivityController<*>>()

    /** Opens the next screen of [type] that the app starts (the call screen is started by its action). */
    private fun <T : Activity> follow(type: Class<T>): T {
        var next: Intent? = null
        waitFor { AppHarness.nextStarted()?.takeIf { it.component?.className == type.name || it.action == "com.allanex.ui.activity.InCall" }?.also { next = it } != null }
        return Robolectric.buildActivity(type, next!!).setup().also { screens[it.get()] = it }.get()
    }

    /** Waits until [screen] finishes itself, then lets Android tear it down. */
    private fun closed(screen: Activity) {
        waitFor { screen.isFinishing }
        screens[screen]!!.pause().stop().destroy()
    }

    /** Taps [digits] on a 12-key pad (1-9 in the first nine cells, 0 in the eleventh). */
    private fun dial(pad: androidx.recyclerview.widget.RecyclerView, digits: String) = digits.forEach {
        (pad.findViewHolderForAdapterPosition(if (it == '0') 10 else it - '1') as KeyPadViewHolder).itemView.keyText.performClick()
    }

    private fun dialer(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<DialerFragment>().first()

    /** The button [button] of the open dialog that shows [message], once it shows. */
    private fun dialogButton(message: String, button: String): View {
        var dialog: android.app.Dialog? = null
        waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && message in texts(it.window!!.decorView) }.also { dialog = it } != null }
        return views(dialog!!.window!!.decorView).first { it is TextView && it.text.toString() == button && it.isShown }
    }


    /** Picks [line] on the line screen, places the call and returns the call screen the host opens from the result. */
    private fun chooseLine(host: Activity, line: (ChooseLineActivity) -> View): InCallActivity {
        val choose = follow(ChooseLineActivity::class.java)
        line(choose).performClick()
        choose.binding.footerText.performClick()
        waitFor { choose.isFinishing }
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        return follow(InCallActivity::class.java)
    }

    /** The data of a call push as the push services deliver it, sent now. */
    private fun push(type: String, callId: String, caller: String, dest: String, sentAgo: Long = 0) = mapOf("messageId" to callId, "type" to type,
        "action" to "call", "time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() - sentAgo)),
        "callId" to callId, "callerNumber" to caller, "callerName" to "Ann", "callerTelCode" to "44", "callerCountryCode" to "GB",
        "destNumber" to dest, "destTelCode" to "1", "destCountryCode" to "US")

    /** Waits until the incoming-call screen shows the caller that the app looked up, and the rates. */
    private fun ringing(call: AppInCallActivity) = waitFor { later(200); call.binding.actionFour.text.isNotEmpty() && call.binding.statusText.text.toString() == "Ann" }

    /** Hands the push to the app's FCM service and returns the incoming-call screen once it shows the caller and the rates. */
    private fun incoming(type: String, callId: String): AppInCallActivity {
        Robolectric.buildService(FMessageService::class.java).create().get().onMessageReceived(RemoteMessage(push(type, callId, "2071234567", "4155550100")))
        return follow(AppInCallActivity::class.java).also { ringing(it) }
    }

    /** Taps answer on the incoming-call screen; the caller's side connects once the SIP call is out. */
    private fun answer(call: AppInCallActivity) {
        call.binding.labelTwo.performClick()
        waitFor { later(500); call.binding.infoText.text.startsWith("Connecting") }
        app.sipService!!.answer()
        waitFor { later(500); call.binding.infoText.text == "00:01" && call.binding.labelOne.isEnabled }
    }

    @Test
    fun keypadCallOnTheChosenLineConnectsWithItsControlsAndLandsInTheRecents() {
        val main = start()
        server.credit(AppHarness.callpin(), "5")
        val pad = dialer(main).binding
        dial(pad.resultList, "4155550123")
        pad.footerText.performClick()
        val call = chooseLine(main) { line ->
            assertEquals(listOf("STANDARD\n\$0.01000/min", "ECONOMY\n\$0.00700/min", "FREE\n\$0.00000/min", "CALLBACK\n\$0.01500/min"),
                listOf(line.binding.bodyText, line.binding.contentText, line.binding.detailText, line.binding.headerText).map { it.text.toString() })
            line.binding.contentText
        }
        waitFor { call.binding.textView2.text == "Calling..." && "Rate Economy Line:\$0.00700/min" in call.binding.superText7.text }
        assertEquals("(+1) 4155550123", call.binding.textView3.text.toString())
        app.sipService!!.answer()
        waitFor { call.binding.textView2.text == "00:02" }
        assertEquals("asking whether the call is active holds nothing", listOf(true, true), List(2) { app.sipService!!.isActive() })
        call.binding.superText9.performClick() // mute
        assertTrue("mute", audio.isMicrophoneMute)
        call.binding.superText5.performClick() // keypad
        later(300)
        dial(call.binding.recyclerView, "5")
        assertEquals("5", call.binding.textView3.text.toString())
        call.binding.superText8.performClick() // record
        waitFor { call.binding.textView.text == "Recording" }
        server.endCall(AppHarness.callpin(), "14155550123", 2, 114)
        call.binding.superText2.performClick() // hang up
        waitFor { call.isFinishing }
        assertEquals("Call ended", call.binding.textView2.text.toString())
        waitFor { app.recentManager.recentCalls().isNotEmpty() }
        val recent = app.recentManager.recentCalls().single()
        assertEquals("+1 4155550123", recent.phone)
        assertTrue(recent.isOutCalling && recent.duringTime >= 2000)
        waitFor { texts(pad.tagList).containsAll(listOf("(+1)4155550123", "2 seconds")) && "\$4.99" in texts(pad.resultList) }
        assertEquals(1, app.recordDaoManager.queryRecordBriefs().single().count)
    }

    @Test
    fun emptyNumberIsRefusedTheFreeLineWantsAnAdAndAPaidLineWithoutBalanceEndsAtTheRechargePrompt() {
        val main = start()
        val pad = dialer(main).binding
        pad.footerText.performClick()
        assertEquals("Enter a phone number first", ShadowToast.getTextOfLatestToast())
        dial(pad.resultList, "2071234567")
        pad.footerText.performClick()
        val free = follow(ChooseLineActivity::class.java)
        free.binding.detailText.performClick()
        free.binding.footerText.performClick()
        dialogButton("Watch a short video to make this call for free", "OK").performClick()
        closed(free)
        assertEquals("no line chosen, no call", 0, shadowOf(free).resultCode)
        pad.footerText.performClick()
        val choose = follow(ChooseLineActivity::class.java)
        choose.binding.bodyText.performClick()
        choose.binding.footerText.performClick()
        dialogButton("Your balance (0.000) is not enough to call +12071234567, please recharge", "Recharge").performClick()
        follow(RechargeActivity::class.java)
    }

    @Test
    fun keypadScreenCallsThroughItsOwnResultAndOpensTheContacts() {
        start()
        server.credit(AppHarness.callpin(), "1")
        val keypad = AppHarness.launch(KeypadActivity::class.java, Intent(AppHarness.app, KeypadActivity::class.java)
            .putExtra("-K_FROM-", "Contacts").putExtra("-K_NUMBER-", "2125550199"))
        waitFor { later(300); keypad.binding.phoneField.text.toString() == "2125550199" && keypad.binding.titleView.text == "+1" }
        keypad.binding.nameView.performClick()
        val contacts = follow(ContactActivity::class.java)
        assertFalse("picking a contact reopens this keypad", (contacts.supportFragmentManager.findFragmentByTag("-CONTACT_TAG-") as TabsFragment).hasNoCall())
        keypad.binding.footerView.performClick()
        val call = chooseLine(keypad) { it.binding.bodyText }
        waitFor { call.binding.textView2.text == "Calling..." }
        assertEquals("(+1) 2125550199", call.binding.textView3.text.toString())
        call.binding.superText2.performClick()
        closed(call)
    }

    @Test
    fun pushedCallToAVirtualNumberIsAnsweredWithItsNotificationAndAudioRoute() {
        start()
        val call = incoming("callMelteRex", "c1")
        assertTrue(call.binding.actionFour.text.startsWith("Rate:\$0.00500/min"))
        answer(call)
        assertEquals(listOf("Ann", "(+44) 2071234567"), listOf(call.binding.statusText.text.toString(), call.binding.hintText.text.toString()))
        val started = generateSequence { shadowOf(AppHarness.app).nextStartedService }.first { it.component!!.className == AppInCallForegroundService::class.java.name }
        val service = Robolectric.buildService(AppInCallForegroundService::class.java, started).create().startCommand(0, 1)
        val notes = shadowOf(AppHarness.app.getSystemService(NotificationManager::class.java))
        assertTrue(notes.getNotification(213124434).flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        call.binding.actionThree.performClick()
        assertTrue("speaker", audio.isSpeakerphoneOn)
        call.binding.actionThree.performClick()
        assertFalse("earpiece", audio.isSpeakerphoneOn)
        call.binding.subtitleText.performClick()
        closed(call)
        assertTrue(generateSequence { shadowOf(AppHarness.app).nextStoppedService }.any { it.component!!.className == AppInCallForegroundService::class.java.name })
        service.destroy()
        assertEquals(null, notes.getNotification(213124434))
        waitFor { app.recentManager.recentCalls().isNotEmpty() }
        val recent = app.recentManager.recentCalls().single()
        assertEquals("+44 2071234567", recent.phone)
        assertTrue(!recent.isOutCalling && recent.duringTime >= 1000 && recent.status == 0)
    }

    @Test
    fun freeCallFromTheVendorPushIsDeclinedAndListedAsMissed() {
        start()
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        fun lockScreenOn() = Shadow.extract<ShadowKeyguardManager.ShadowKeyguardLock>(app.getSystemService(KeyguardManager::class.java).newKeyguardLock("t")).isEnabled
        val body = """{"body":{"custom":${com.google.gson.Gson().toJson(push("freeCall", "c2", "2079460000", "4155550100"))}}}"""
        val intent = Intent(AppHarness.app, MipushActivity::class.java).putExtra("body", body)
        Robolectric.buildActivity(MipushActivity::class.java, intent).setup().get().onMessage(intent)
        val call = follow(AppInCallActivity::class.java).also { ringing(it) }
        assertTrue(call.binding.actionFour.text.toString(), call.binding.actionFour.text.endsWith("Time: Unlimited"))
        assertFalse("the call wakes the screen past the lock", lockScreenOn())
        call.binding.subtitleText.performClick()
        waitFor { call.isFinishing && app.recentManager.recentCalls().isNotEmpty() }
        assertTrue("the lock screen is back once the call ends", lockScreenOn())
        val recent = app.recentManager.recentCalls().single()
        assertEquals(listOf("+44 2079460000", 1), listOf(recent.phone, recent.status))
    }

    @Test
    fun recordingsMadeDuringACallArePlayedFromTheMeTab() {
        val main = start()
        val call = incoming("freeCall", "c3")
        answer(call)
        repeat(3) { call.binding.actionFive.performClick(); waitFor { later(100); call.binding.countText.text == if (it == 1) "Record" else "Recording" } }
        call.binding.subtitleText.performClick()
        waitFor { call.isFinishing }
        main.binding.tabs.getTabAt(3)!!.select()
        later(1000)
        val me = MultiPanelBinding.bind(main.supportFragmentManager.fragments.first { it is ProfileFragment<*> }.requireView()).firstInclude
        me.detailCell18.performClick()
        val list = follow(RecordingsActivity::class.java)
        waitFor { texts(list.window.decorView).containsAll(listOf("(+44)2071234567", "2 recordings")) }
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(0, 0) }
        (list.binding.recyclerView.findViewHolderForAdapterPosition(0) as com.allanex.ui.viewHolder.RecordViewHolder).itemView.priceText.performClick()
        val player = follow(RecordListActivity::class.java)
        waitFor { player.binding.trackList.adapter?.itemCount == 2 && player.binding.qualityText.isEnabled }
        assertEquals("(+44)2071234567", player.binding.elapsedText.text.toString())
        player.binding.qualityText.performClick()
        assertEquals(R.mipmap.ic_record_pause, shadowOf(player.binding.qualityText.drawable).createdFromResId)
        later(1100)
        assertEquals("a silent recording plays to its end", R.mipmap.ic_record_play, shadowOf(player.binding.qualityText.drawable).createdFromResId)
    }

    @Test
    fun aCallPushRingsOnceAndNotWhenItIsOlderThanFiveMinutes() {
        start()
        val fcm = Robolectric.buildService(FMessageService::class.java).create().get()
        fcm.onMessageReceived(RemoteMessage(push("callMelteRex", "old", "2071234567", "4155550100", sentAgo = 6 * 60_000)))
        repeat(2) { fcm.onMessageReceived(RemoteMessage(push("callMelteRex", "new", "2071234567", "4155550100", sentAgo = 4 * 60_000))) }
        val rung = generateSequence { AppHarness.nextStarted() }.filter { it.component?.className == AppInCallActivity::class.java.name }
        assertEquals(listOf("new"), rung.map { it.getStringExtra("-CALL_ID-") }.toList())
    }
}
