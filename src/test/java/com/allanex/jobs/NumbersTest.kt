package com.allanex.jobs

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allanex.AppHarness
import com.allanex.AppHarness.views
import com.allanex.AppHarness.server
import com.allanex.init.PingMeApplication
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.ui.activity.ChoosePlanActivity
import com.allanex.ui.activity.CheckHistoryListNewActivity
import com.allanex.ui.activity.ChoosePlanActivityChange
import com.allanex.ui.activity.ManagerVirtualNumberActivity
import com.allanex.ui.activity.VerifyAppActivity
import com.allanex.ui.activity.VerifyAppHelperActivity
import com.allanex.ui.activity.ChoosePlanActivityWePhone
import com.allanex.ui.activity.ChoosePlanActivityNew
import com.allanex.ui.activity.ChoosePlanActivityWePhoneChange
import com.allanex.ui.activity.ManagerNumberWeActivity
import com.allanex.ui.activity.CreateNewNumberActivity
import com.allanex.ui.activity.CreateNewNumberActivityWePhone
import com.allanex.ui.activity.ManagerNumberActivity
import com.allanex.ui.activity.PlanDetailActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.SelectCountryActivity
import com.allanex.ui.activity.UpdateYourProfileActivity
import com.allanex.ui.adapter.MelteRexListAdapter
import com.allanex.ui.fragment.MelteRexFragment
import com.allanex.widget.LoadingProgressDialog
import com.allanex.R
import com.allanex.utils.ResourceUtils
import com.coorchice.library.SuperTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NumbersTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
    }

    private fun shown(v: View) = views(v).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }
    /** The shown dialogs of [owner], the latest first. */
    private fun dialogs(owner: Activity) = ShadowDialog.getShownDialogs().filter { d ->
        var c = d.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        d.isShowing && c === owner
    }.map { it.window!!.decorView }.reversed()
    private fun Activity.dialogTexts() = dialogs(this).flatMap { shown(it) }

    /** Taps the shown view under [roots] that reads [text], once it shows. */
    private fun tap(text: String, roots: () -> List<View>) {
        runCatching { AppHarness.waitFor { roots().any { text in shown(it) } } }.onFailure { throw AssertionError("no $text in ${roots().flatMap { shown(it) }}") }
        var v: View = roots().flatMap { views(it) }.first { it is TextView && it.isShown && it.text.toString() == text }
        // a touch goes to the innermost view that takes clicks
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        AppHarness.idle()
    }

    private fun View.tap(text: String) = tap(text) { listOf(this) }
    private fun Activity.texts() = shown(window.decorView)
    /** Waits until this screen shows all of [t]. */
    private fun Activity.shows(vararg t: String) = runCatching { AppHarness.waitFor { texts().containsAll(t.toList()) } }.onFailure { throw AssertionError("${texts()}") }
    private fun Activity.tap(text: String) = window.decorView.tap(text)
    /** Taps [text] in one of this screen's dialogs. */
    private fun Activity.answer(text: String) = tap(text) { dialogs(this) }

    /** Opens the screen that [host] started last, as [type]. */
    private fun <T : Activity> follow(host: Activity, type: Class<T>): Pair<Intent, T> {
        var next: Intent? = null
        AppHarness.waitFor { (shadowOf(host).nextStartedActivity ?: AppHarness.nextStarted())?.also { next = it } != null }
        val started = next!!
        check(started.component!!.className == type.name) { "started ${started.component}" }
        return started to Robolectric.buildActivity(type, started).setup().get().also { AppHarness.idle() }
    }

    /** Hands [screen]'s result back to [host] for the [started] intent. */
    private fun back(host: Activity, started: Intent, screen: Activity) {
        shadowOf(host).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        AppHarness.idle()
    }

    /** The numbers tab, once it shows [texts]. */
    private fun numbersTab(main: MainActivity, vararg texts: String): View {
        main.binding.pager.currentItem = 1
        val tab = main.supportFragmentManager.fragments.first { it is MelteRexFragment }.requireView()
        runCatching { AppHarness.waitFor { shown(tab).containsAll(texts.toList() + "Hidden number") } }.onFailure { throw AssertionError("${shown(tab)}") }
        return tab
    }

    /** A guest that verified [phone] by SMS and bound it, as the sign-in screens leave it; the app is started again. */
    private fun signedIn(phone: String): MainActivity {
        AppHarness.startApp()
        val domain = PingMeApplication.instance.domain
        val id = domain.requestVerificationCode("US", 1, "1", phone).blockingFirst().verifyid
        domain.verifyActivationCode(id, server.lastCode("1$phone")!!, phone).blockingFirst()
        domain.setPhoneForAccount2(phone).blockingFirst()
        return AppHarness.startApp()
    }

    /**
     * An account that verified [phone] by SMS, filled its profile, got [credit] from the test and
     * bought [numbers] (US numbers, monthly plan), as the sign-in and buy screens leave it; the app
     * is then started again.
     */
    private fun holder(phone: String, credit: String, vararg numbers: String): MainActivity {
        signedIn(phone)
        val domain = PingMeApplication.instance.domain
        domain.updateProfile("Ann", "Lee", "1 Main St", "Austin", "TX", "United States", "US", "78701").blockingFirst()
        server.credit(AppHarness.callpin(), credit)
        numbers.forEach { domain.subscribeMelteRex("1", it, "US", "Local", "m1").blockingFirst() }
        return AppHarness.startApp()
    }

    /** The resource of the switch icon drawn at the end of the row titled [title]. */
    private fun switchOf(tab: View, title: String): Int {
        views(tab).filterIsInstance<RecyclerView>().first().let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        AppHarness.idle()
        val row = views(tab).first { it is SuperTextView && it.isShown && it.text.toString() == title }
        val drawn = ArrayList<Bitmap>()
        row.draw(object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) { drawn += bitmap }
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) { drawn += bitmap }
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { drawn += bitmap }
        })
        return listOf(R.mipmap.v4, R.mipmap.u4).single { (ResourceUtils.getDrawableById(it) as BitmapDrawable).bitmap in drawn }
    }

    @Test
    fun numbersTabListsTheHeldNumbersAndSwitchesForwardingAndVoicemailInTurn() {
        var tab = numbersTab(holder("4155550201", "20", "2135551201", "2135551202"), "(+1)4155550201", "(+1)2135551201", "(+1)2135551202")
        val forward = "Forward calls to (+1)4155550201"
        assertEquals(R.mipmap.u4, switchOf(tab, forward))
        tab.tap(forward)
        AppHarness.waitFor { switchOf(tab, forward) == R.mipmap.v4 }
        assertEquals(R.mipmap.u4, switchOf(tab, "Voicemail"))
        tab.tap("Voicemail")
        AppHarness.waitFor { switchOf(tab, "Voicemail") == R.mipmap.v4 }
        assertEquals("turning voicemail on turns forwarding off", R.mipmap.u4, switchOf(tab, forward))
        // the next start reads both switches back from the server
        tab = numbersTab(AppHarness.startApp(), "Voicemail on")
        assertEquals(listOf(R.mipmap.u4, R.mipmap.v4), listOf(switchOf(tab, forward), switchOf(tab, "Voicemail")))
    }

    @Test
    fun buyingANumberAsksForTheProfileThenEndsAtTheRechargePromptUntilCredited() {
        val main = signedIn("4155550202")
        val tab = numbersTab(main, "(+1)4155550202")
        tab.tap("Upgrade 🔥")
        main.answer("Update profile")
        assertTrue("no loading left once the area codes are in", !LoadingProgressDialog.isShowing(main))
        val (pi, profile) = follow(main, UpdateYourProfileActivity::class.java)
        profile.binding.firstRow.performClick()
        val (ci, countries) = follow(profile, SelectCountryActivity::class.java)
        countries.tap("Albania (+355)")
        back(profile, ci, countries)
        AppHarness.quiet() // the profile the screen fetches as it shows again fills the form
        with(profile.binding) { listOf(addressInput, emailInput, nameInput, phoneInput, codeInput, noteInput).forEach { it.setText("Elm 1") } }
        profile.tap("Submit")
        profile.answer("OK")
        back(main, pi, profile)
        val (ni, create) = follow(main, CreateNewNumberActivity::class.java)
        AppHarness.waitFor { create.texts().any { it.startsWith("(+1) 213") } } // the first code's numbers
        create.tap("213") // the area code row lists the codes of the state
        create.tap("415")
        create.tap("(+1) 4155551001")
        create.tap("Choose a plan")
        val (bi, plans) = follow(create, ChoosePlanActivity::class.java)
        plans.shows("Monthly")
        plans.tap("Buy number")
        plans.answer("Buy number")
        AppHarness.waitFor { "Recharge" in plans.dialogTexts() }
        assertTrue(plans.dialogTexts().toString(), plans.dialogTexts().any { "not enough to buy +14155551001" in it })
        plans.answer("Back")
        server.credit(AppHarness.callpin(), "10")
        plans.tap("Buy number")
        plans.answer("Buy number")
        plans.answer("OK")
        assertEquals(true, shadowOf(plans).resultIntent.getBooleanExtra("success", false))
        assertEquals("14155551001", UserSettingsPrefs.userSettingsInfo.MY_CALLER_ID)
        back(create, bi, plans)
        assertTrue(create.isFinishing)
        main.binding.pager.currentItem = 2
        numbersTab(main, "(+1)4155551001")
        assertEquals("5.010", server.balanceOf(AppHarness.callpin()))
    }

    @Test
    fun theWePhoneDrawerBuysANumberThroughItsPlanScreenThatShowsThePlanDetails() {
        val main = holder("4155550203", "20")
        main.binding.actionText.performClick() // the drawer's "Get a phone number"
        val (ni, create) = follow(main, CreateNewNumberActivityWePhone::class.java)
        AppHarness.waitFor { create.window.decorView.let { v -> shown(v).count { it.startsWith("(+1) 213555") } >= 2 } }
        val number = shown(create.window.decorView).filter { it.startsWith("(+1) 213555") }[1]
        create.tap(number)
        create.tap("Choose a plan")
        val (bi, plans) = follow(create, ChoosePlanActivityWePhone::class.java)
        plans.tap("Plan details")
        val (_, detail) = follow(plans, PlanDetailActivity::class.java)
        assertEquals(listOf("Monthly - United States", "Monthly", "Calls and SMS on this number\nRenews every 30 days"), shown(detail.window.decorView).drop(1))
        plans.tap("Submit")
        plans.answer("Buy number")
        plans.answer("OK")
        back(create, bi, plans)
        assertTrue(create.isFinishing)
        assertTrue(server.balanceOf(AppHarness.callpin()) == "15.010")
        numbersTab(main, number.replace(") ", ")"))
    }

    @Test
    fun aNumberIsPickedInTheManagerToChangeItsPlanAndAnotherIsDeleted() {
        val main = holder("4155550204", "40", "2135551401", "2135551402")
        numbersTab(main, "(+1)2135551402").tap("Your virtual numbers")
        val (mi, manager) = follow(main, ManagerNumberActivity::class.java)
        manager.tap("(+1)2135551402")
        manager.tap("Manage")
        val (_, change) = follow(manager, ChoosePlanActivityChange::class.java)
        change.tap("Quarterly")
        change.tap("Confirm")
        change.answer("Confirm")
        change.answer("Switch to Quarterly now (12.99)")
        AppHarness.waitFor { "OK" in change.dialogTexts() }
        assertTrue(change.dialogTexts().toString(), "+12135551402 is on Quarterly until " + "" in change.dialogTexts().first())
        change.answer("OK")
        follow(change, MainActivity::class.java)
        assertEquals("17.030", server.balanceOf(AppHarness.callpin()))
        manager.tap("(+1)2135551401")
        manager.tap("Delete")
        manager.answer("Delete")
        AppHarness.waitFor { "(+1)2135551401" !in shown(manager.window.decorView) }
        assertTrue("(+1)2135551402" in shown(manager.window.decorView))
    }

    @Test
    fun aNumberForAnotherAppsCodesIsRentedOnceThereIsBalanceAndShowsTheCodeSentToIt() {
        val main = holder("4155550205", "0")
        numbersTab(main).tap("Verify apps")
        val (_, apps) = follow(main, VerifyAppActivity::class.java)
        AppHarness.waitFor { apps.texts().any { it.startsWith("(+1)213555000") } }
        apps.tap("Next")
        var helper: Activity = follow(apps, VerifyAppHelperActivity::class.java).second
        AppHarness.waitFor { "Recharge" in helper.dialogTexts() }
        assertTrue(helper.dialogTexts().toString(), helper.dialogTexts().any { "not enough to rent +1213555000" in it })
        helper.answer("Back")
        assertTrue(helper.isFinishing)
        server.credit(AppHarness.callpin(), "5")
        Thread.sleep(1500) // Next ignores a second tap this soon
        apps.tap("Next")
        helper = follow(apps, VerifyAppHelperActivity::class.java).second
        AppHarness.waitFor { helper.texts().any { it.startsWith("(+1)213555000") } }
        val number = helper.texts().first { it.startsWith("(+1)213555000") }.filter { it.isDigit() }
        helper.tap("Submit")
        AppHarness.waitFor { "Enter the verification code" in helper.dialogTexts() }
        helper.answer("OK")
        server.receiveSms("18005550199", number, "Your Chat code is 4321")
        AppHarness.waitFor(20) { "Your Chat code is 4321" in helper.texts() }
        assertEquals("3.010", server.balanceOf(AppHarness.callpin()))
    }

    @Test
    fun theRentedNumbersAreListedByAppReleasedAndKeptInTheMonthlyHistory() {
        val main = holder("4155550206", "10")
        val domain = PingMeApplication.instance.domain
        listOf("chat" to "14165550001", "mail" to "14165550002").forEach { (app, n) -> domain.lockVerification(app, n, "CA", "", "", false, 2).blockingFirst() }
        numbersTab(main).tap("Verify apps")
        val (_, apps) = follow(main, VerifyAppActivity::class.java)
        apps.tap("Manage numbers")
        val (_, mine) = follow(apps, ManagerVirtualNumberActivity::class.java)
        AppHarness.waitFor { mine.texts().containsAll(listOf("(+1)4165550001", "(+1)4165550002")) }
        val list = views(mine.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is MelteRexListAdapter }
        fun renewsOn() = (list.adapter as MelteRexListAdapter).listVO.virtualPhones.firstOrNull { it.phone == "4165550001" }?.paymentDate
        val before = renewsOn()
        mine.tap("(+1)4165550001")
        shadowOf(AppHarness.app).latestPopupWindow.contentView.tap("Renew this number")
        mine.answer("OK")
        assertEquals("4.030", server.balanceOf(AppHarness.callpin()))
        AppHarness.waitFor { renewsOn() != before } // the list that the renewal reloads, before the Mail one
        mine.tap("Mail")
        AppHarness.waitFor { "(+1)4165550001" !in mine.texts() }
        assertTrue("(+1)4165550002" in mine.texts())
        mine.tap("Edit")
        mine.tap("(+1)4165550002")
        mine.tap("Unsubscribe")
        mine.answer("Got it")
        AppHarness.waitFor { "(+1)4165550002" !in mine.texts() }
        apps.binding.headerBinding.subtitleView.performClick() // the history icon
        val (_, history) = follow(apps, CheckHistoryListNewActivity::class.java)
        AppHarness.waitFor { history.texts().containsAll(listOf("(+1)4165550001", "(+1)4165550002")) }
        // newest first: the Chat renewal, the Mail rent (released), the first Chat rent
        assertEquals(listOf("Chat", "Mail", "Chat"), history.texts().filter { it == "Mail" || it == "Chat" })
        assertEquals(listOf("Renewal", "Expired", "Renewal"), history.texts().filter { it == "Expired" || it == "Renewal" })
        history.tap("Restore") // the released Mail number
        AppHarness.waitFor { history.dialogTexts().any { "+14165550002 renewed until" in it } }
        assertEquals("2.040", server.balanceOf(AppHarness.callpin()))
    }

    @Test
    fun theOtherNumberScreensOpenWhenStarted() {
        // Nothing in the app starts these (WePhoneChange only in the choice invokeFallback skips): each opens as its launcher starts it
        val main = holder("4155550207", "20", "2135551701", "2135551702")
        Robolectric.buildActivity(ManagerNumberWeActivity::class.java).setup().get().shows("(+1)2135551701", "(+1)2135551702")
        ChoosePlanActivityNew.start(main, "US", "Local", "1", "4155551701")
        follow(main, ChoosePlanActivityNew::class.java).second.shows("Monthly", "Quarterly", "Yearly")
        val held = PingMeApplication.instance.domain.getVirtualPhones().blockingFirst().virtualPhones.first { it.phone == "2135551702" }
        ChoosePlanActivityWePhoneChange.start(main, held)
        follow(main, ChoosePlanActivityWePhoneChange::class.java).second.shows("United States - (+1) 2135551702", "Monthly - 30 days")
    }
}
