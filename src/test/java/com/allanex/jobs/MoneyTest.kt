package com.allanex.jobs

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.allanex.AppHarness
import com.allanex.AppHarness.views
import com.allanex.AppHarness.server
import com.allanex.AppHarness.waitFor
import com.allanex.R
import com.allanex.been.PurchaseVO
import com.allanex.init.PingMeApplication
import com.allanex.network.RetrofitClient
import com.allanex.service.ValidatePurchaseService
import com.allanex.ui.activity.BillingActivity
import com.allanex.ui.activity.CheckHistoryListActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.MemberCentreActivity
import com.allanex.ui.activity.PingMeRechargeActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.SubscriptionHistoryActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.ui.fragment.ProfileFragment
import com.allanex.utils.FormatUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MoneyTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
        const val FAIL = "com.allanex.service.RECHARGE_FAIL"
        const val GAVE_UP = "com.allanex.service.RECHARGE_NO_SUCCESS"
    }

    /** Taps the Me tab's entry [id]. */
    private fun tapOnMe(main: MainActivity, id: Int) {
        main.binding.pager.currentItem = 3
        AppHarness.idle()
        main.supportFragmentManager.fragments.first { it is ProfileFragment<*> }.view!!.findViewById<View>(id).performClick()
    }

    private fun <T : Activity> follow(type: Class<T>): T {
        var next: Intent? = null
        waitFor { AppHarness.nextStarted()?.takeIf { it.component?.className == type.name }?.also { next = it } != null }
        return AppHarness.launch(type, next!!).also { AppHarness.idle() }
    }

    private fun tap(root: View, text: String) = views(root).last { it is TextView && it.text.toString() == text && it.isShown }.performClick().also { AppHarness.idle() }
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
    private fun shown(a: Activity) = AppHarness.texts(a.window.decorView)
    private fun rowsOf(a: Activity) = views(a.window.decorView).filterIsInstance<com.allanex.widget.OperationHolder>()
    private fun rowTexts(a: Activity) = rowsOf(a).map { AppHarness.texts(it.parent as View) }

    /** Opens the Me tab's history entry [id] and waits for [rows] rows. */
    private fun history(main: MainActivity, id: Int, rows: Int) = follow(CheckHistoryListActivity::class.java, main, id).also { h -> waitFor { rowsOf(h).size == rows } }

    private fun <T : Activity> follow(type: Class<T>, main: MainActivity, id: Int): T = tapOnMe(main, id).let { follow(type) }

    /** The recharge broadcasts ValidatePurchaseService sends, in order, each with the looper's time it came at ("at"). */
    private fun rechargeEvents() = mutableListOf<Intent>().also { events ->
        LocalBroadcastManager.getInstance(AppHarness.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { events += Intent(i).putExtra("at", SystemClock.uptimeMillis()) }
        }, IntentFilter(FAIL).apply { addAction(GAVE_UP) })
    }

    /** Runs the validation service that the app starts, once it starts it. */
    private fun runValidation() {
        var started: Intent? = null
        waitFor { generateSequence { shadowOf(AppHarness.app).nextStartedService }.firstOrNull { it.component?.className == ValidatePurchaseService::class.java.name }.also { started = it } != null }
        Robolectric.buildService(ValidatePurchaseService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun rechargeListsTheServersProductsAndMethodsAndEndsUnpaid() {
        val main = AppHarness.startApp()
        val pin = AppHarness.callpin()
        AppHarness.quiet() // the start's requests land first: one answered before the credit could store the old balance after it
        server.credit(pin, "3")
        waitFor { PingMeApplication.instance.cacheDaoManager.config.getPaymentMethods().isNotEmpty() } // kept from the handshake, read as the screen opens
        val r = follow(RechargeActivity::class.java, main, R.id.caption_text)
        runCatching { waitFor { shown(r).containsAll(listOf("\$3.00000", "\$5 credit", "\$10 credit", "\$20 credit", "Pay on the web", "Pay with crypto")) } }
            .onFailure { throw AssertionError(shown(r).toString()) }
        tap(r.window.decorView, "\$10 credit")
        AppHarness.dialogShowing("Payments are not available right now. Try again later.") // looked for among the dialogs showing: another can open after it
        tap(r.window.decorView, "Pay on the web")
        assertEquals("a guest has no phone for this method", RegisterActivity::class.java.name, AppHarness.nextStarted()!!.component!!.className)
        tap(r.window.decorView, "Pay with crypto")
        val url = shadowOf(follow(WebViewActivity::class.java).binding.webView).lastLoadedUrl
        assertEquals(server.baseUrl.replace("/app/", "/page/pay?method=crypto&callpin=$pin"), url)
        assertTrue(java.net.URL(url).readText().contains("no payment is taken"))
        assertEquals("3.000", server.balanceOf(pin))
    }

    @Test
    fun pingMeRechargeOpensWithTheBalanceProductsAndMethods() {
        val main = AppHarness.startApp()
        server.credit(AppHarness.callpin(), "7")
        val p = AppHarness.launch(PingMeRechargeActivity::class.java, Intent(main, PingMeRechargeActivity::class.java).putExtra("-From-", "Me"))
        runCatching { waitFor { shown(p).containsAll(listOf("\$7.00000", "\$5 credit", "\$20 credit", "Google Play", "Pay on the web", "Pay with crypto")) } }
            .onFailure { throw AssertionError(shown(p).toString()) }
    }

    @Test
    fun billsListTheCallsAndTheRechargeTwentyAtATimeWithTheBalances() {
        val main = AppHarness.startApp()
        val pin = AppHarness.callpin()
        server.credit(pin, "5"); repeat(23) { server.endCall(pin, "14155550123", 60) }; server.endCall(pin, "442071234567", 30)
        val b = follow(BillingActivity::class.java, main, R.id.detail_cell8)
        waitFor { b.mAdapter.itemCount == 20 }
        val first = shown(b)
        assertEquals("the newest balance heads the month", "\$4.75000", first[3])
        assertEquals(listOf("To: +442071234567", "To: +14155550123"), first.filter { it.startsWith("To: ") }.take(2))
        assertEquals(listOf("Balance: \$4.75000", "Balance: \$4.77000"), first.filter { it.startsWith("Balance: ") }.take(2))
        val list = views(b.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first()
        list.scrollBy(0, 100000)
        waitFor { b.mAdapter.itemCount == 25 }
        list.scrollBy(0, 100000); AppHarness.idle()
        val last = shown(b)
        assertTrue(last.toString(), last.containsAll(listOf("Recharge", "PayPal", "Amount: \$5.00", "Balance: \$5.00000")))
        assertEquals("the month opened with nothing", "\$0.00000", last.last())
    }

    @Test
    fun callHistoryBlocksOneNumberAndDeletesAnotherCall() {
        val main = AppHarness.startApp()
        val pin = AppHarness.callpin()
        server.credit(pin, "5"); server.endCall(pin, "14155550123", 90); server.endCall(pin, "442071234567", 30)
        val h = history(main, R.id.detail_cell3, 2)
        assertEquals(listOf("+442071234567", "+14155550123"), rowTexts(h).map { row -> row.first { it.startsWith("+") } })
        rowsOf(h)[0].performLongClick(); tap(dialog(), "Block"); tap(dialog(), "Block")
        waitFor { PingMeApplication.instance.cacheDaoManager.getBlackList() == listOf("442071234567") }
        rowsOf(h)[1].performLongClick(); tap(dialog(), "Delete"); tap(dialog(), "Delete")
        waitFor { rowsOf(h).size == 1 }
        assertTrue("+442071234567" in rowTexts(history(main, R.id.detail_cell3, 1))[0])
    }

    @Test
    fun messageAndPaymentHistoriesListWhatTheServerHolds() {
        val main = AppHarness.startApp()
        val pin = AppHarness.callpin()
        server.credit(pin, "5"); server.credit(pin, "10")
        PingMeApplication.instance.domain.lockVerification("chat", "14165550005", "CA", "", "", false, 2).blockingFirst()
        server.receiveSms("16475550100", "14165550005", "Your chat code is 4321")
        server.receiveSms("16475550101", "14165550005", "Your chat code is 9876")
        val sms = rowTexts(history(main, R.id.detail_cell11, 2))
        assertEquals(listOf("(+1)6475550101", "(+1)6475550100"), sms.map { it[2] })
        assertEquals(listOf(true, true), sms.zip(listOf("9876", "4321")).map { (row, code) -> row[0].endsWith("Your chat code is $code") })
        tap(follow(RechargeActivity::class.java, main, R.id.caption_text).window.decorView, "Payment history")
        val h = follow(CheckHistoryListActivity::class.java).also { h -> waitFor { rowsOf(h).size == 2 } }
        assertEquals(listOf("+\$10.00", "+\$5.00"), rowTexts(h).map { it[2] })
    }

    @Test
    fun subscriptionHistoryRestoresAReleasedNumber() {
        val main = AppHarness.startApp()
        val pin = AppHarness.callpin()
        server.credit(pin, "20")
        // Registering, completing the profile, buying and releasing a number are other jobs: done
        // here through the app's API.
        val d = PingMeApplication.instance.domain
        val v = d.requestVerificationCode("US", 1, "1", "3125550188").blockingFirst()
        d.verifyActivationCode(v.verifyid, server.lastCode("13125550188")!!, "13125550188").blockingFirst()
        d.setPhoneForAccount2("3125550188").blockingFirst()
        d.updateProfile("Ann", "Lee", "1 Main St", "Austin", "TX", "US", "US", "78701").blockingFirst()
        d.subscribeMelteRex("1", "5125550199", "US", "1", "m1").blockingFirst()
        d.unsubscribeMelteRex("1", "5125550199").blockingFirst()
        val h = history(main, R.id.detail_cell10, 2)
        assertEquals(listOf(listOf("Delete", "(+1)5125550199", "\$0.00"), listOf("Buy number", "(+1)5125550199", "\$4.99")), rowTexts(h).map { it.take(3) })
        views(h.window.decorView).single { it.id == R.id.S5 && it.isShown }.performClick() // the released number's restore link
        waitFor { rowsOf(h).size == 3 }
        assertEquals(listOf("Buy number", "(+1)5125550199", "\$4.99"), rowTexts(h)[0].take(3))
        assertEquals("10.020", server.balanceOf(pin))
        AppHarness.dialogShowing("+15125550199 is yours until")
        val s = AppHarness.launch(SubscriptionHistoryActivity::class.java, Intent(main, SubscriptionHistoryActivity::class.java))
        waitFor { rowsOf(s).size == 3 }
    }

    @Test
    fun amountsKeepTheDecimalsTheirFormatsNameOddAmountsShowZeroAndAddedDaysCrossTheClockChange() {
        val v = 1.23456f
        assertEquals(listOf("1.235", "1.2346", "1.23456"),
            listOf(FormatUtils.formatThreeDecimals(v), FormatUtils.formatFourDecimals(v), FormatUtils.formatFiveDecimals(v)))
        assertEquals(listOf("0.00", "0.000", "0.00000"), listOf(FormatUtils.formatTwoDecimalsFromString(""),
            FormatUtils.formatThreeDecimalsFromString("1.2.3"), FormatUtils.formatFiveDecimalsFromString("+")))
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            assertEquals("a month after the clocks go back", "2026-12-01", FormatUtils.addDays("2026-11-01", 30))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun membershipFromTheMeTabEndsAtTheRechargePromptUntilCreditedThenAMemberPicksAnotherPlan() {
        AppHarness.startApp()
        val pin = AppHarness.callpin()
        val d = PingMeApplication.instance.domain
        val v = d.requestVerificationCode("US", 1, "1", "3125550177").blockingFirst()
        d.verifyActivationCode(v.verifyid, server.lastCode("13125550177")!!, "13125550177").blockingFirst()
        d.setPhoneForAccount2("3125550177").blockingFirst()
        server.credit(pin, "2")
        var m = follow(MemberCentreActivity::class.java, AppHarness.startApp(), R.id.down_sec3)
        fun plans() = runCatching { waitFor { shown(m).containsAll(listOf("Monthly membership", "9.99", "Yearly membership", "99.00")) } }
            .onFailure { throw AssertionError(shown(m).toString()) }
        plans()
        assertTrue("You are not a member yet" in shown(m))
        m.binding.subtitleText.performClick() // the monthly plan, picked first
        val prompt = AppHarness.dialogShowing("Recharge").window!!.decorView
        assertTrue("Your balance (2.000) is not enough to become a member (9.990), please recharge" in AppHarness.texts(prompt))
        tap(prompt, "Recharge")
        follow(RechargeActivity::class.java)
        server.credit(pin, "8")
        m.binding.subtitleText.performClick()
        tap(AppHarness.dialogShowing("You are a member until").window!!.decorView, "OK")
        assertTrue(m.isFinishing)
        assertEquals("0.010", server.balanceOf(pin))
        // the next start's handshake tells the app it is a member
        val main = AppHarness.startApp().also { waitFor { PingMeApplication.instance.cacheDaoManager.getCachedUser().isMembership } }
        m = follow(MemberCentreActivity::class.java, main, R.id.down_sec3)
        plans()
        (views(m.window.decorView).first { it is TextView && it.text.toString() == "Yearly membership" }.parent as View).performClick()
        assertEquals("99.00", m.binding.subtitleText.text.toString())
        assertTrue("You are not a member yet" !in shown(m))
    }

    @Test
    fun heldReceiptsOfThisDeviceAreValidatedAtStartAndDroppedWhenTheServerGivesUp() {
        val cache = PingMeApplication.instance.cacheDaoManager
        cache.savePurchases(listOf(PurchaseVO("credit_5", "GPA.1", "{}", "sig", "tok1", ""),
            PurchaseVO("credit_10", "GPA.2", "{}", "sig", "tok2", "99999999")))
        AppHarness.startApp()
        val events = rechargeEvents()
        runValidation()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf(GAVE_UP to "The purchase could not be validated: no store answers here"), events.map { it.action to it.getStringExtra("error") })
        assertEquals("another account's receipt stays for that account", listOf("GPA.2"), cache.getPurchases().map { it.orderId })
        assertTrue(generateSequence { shadowOf(AppHarness.app).nextStartedService }.none { it.getStringExtra("orderId") != null })
    }

    @Test
    fun aReceiptIsRetriedTwoSecondsAfterTheServerCouldNotBeReached() {
        AppHarness.startApp()
        val events = rechargeEvents()
        try {
            System.setProperty(ApiServer.SETTING, "http://127.0.0.1:1/app/"); RetrofitClient.markNeedsRefresh()
            ValidatePurchaseService.startValidationService(AppHarness.app, "credit_5", "GPA.3", "{}", "sig", "tok3", AppHarness.callpin())
            runValidation()
            waitFor { events.isNotEmpty() }
        } finally {
            System.setProperty(ApiServer.SETTING, server.baseUrl); RetrofitClient.markNeedsRefresh()
        }
        val cache = PingMeApplication.instance.cacheDaoManager
        assertEquals(listOf(FAIL), events.map { it.action })
        assertEquals("kept for the retry", listOf("GPA.3"), cache.getPurchases().map { it.orderId })
        // the retry is timed from the failure, which the broadcast reports at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(events[0].getLongExtra("at", 0) + 1900 - SystemClock.uptimeMillis()))
        Thread.sleep(300); AppHarness.idle()
        assertEquals("no retry before 2^1 s", 1, events.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        waitFor { events.size == 2 }
        assertEquals(GAVE_UP, events[1].action)
        assertEquals(emptyList<PurchaseVO>(), cache.getPurchases())
    }
}
