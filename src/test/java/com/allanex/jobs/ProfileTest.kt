package com.allanex.jobs

import android.app.Activity
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.binding.DetailViewBinding
import app.binding.MultiPanelBinding
import com.allanex.AppHarness
import com.allanex.AppHarness.views
import com.allanex.AppHarness.server
import com.allanex.AppHarness.waitFor
import com.allanex.R
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.InviteCodeActivity
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.ManageDevicesActivity
import com.allanex.ui.activity.RatesActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.TMOWebViewActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.ui.activity.WebViewHtmlActivity
import com.allanex.ui.fragment.ProfileFragment
import com.allanex.utils.JsBridge
import com.allanex.widget.OperationHolder
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()

        /** The server's API as the app on [device] calls it, for what another phone does. */
        fun api(path: String, device: String, vararg p: Pair<String, String>, callpin: String = ""): String {
            val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
            c.setRequestProperty("uniquedeviceid", device)
            c.setRequestProperty("callpin", callpin)
            c.setRequestProperty("clientName", device)
            c.doOutput = true
            c.outputStream.write(p.joinToString("&") { it.first + "=" + it.second }.toByteArray())
            return c.inputStream.reader().readText()
        }

        fun field(json: String, name: String) = Regex("\"$name\":\"?([^\",}]*)").find(json)!!.groupValues[1]

        /** Binds a phone to the app's guest account through the sign-up screens' calls; the app is then started again. */
        fun register(phone: String): MainActivity {
            val domain = PingMeApplication.instance.domain
            val id = domain.requestVerificationCode("US", 1, "1", phone).blockingFirst().verifyid
            domain.verifyActivationCode(id, server.lastCode("1$phone")!!, phone).blockingFirst()
            domain.setPhoneForAccount2(phone).blockingFirst()
            return AppHarness.startApp()
        }

        /** The Me tab's panel, once the main screen shows it. */
        fun meTab(main: MainActivity): DetailViewBinding {
            if (main.binding.pager.currentItem != 3) main.binding.tabs.getTabAt(3)!!.select()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val fragment = main.supportFragmentManager.fragments.first { it is ProfileFragment<*> }
            return MultiPanelBinding.bind(fragment.requireView()).firstInclude
        }

        fun <T : Activity> follow(type: Class<T>): T {
            waitFor { shadowOf(AppHarness.app).peekNextStartedActivity() != null }
            val intent = AppHarness.nextStarted()!!
            assertEquals(type.name, intent.component!!.className)
            return AppHarness.launch(type, intent)
        }

        fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.let { AppHarness.texts(it.window!!.decorView) }.orEmpty()

        /** Taps the shown text [text] in the open dialog. */
        fun dialogTap(text: String) {
            waitFor { text in dialogTexts() }
            views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == text && it.isShown }.performClick()
        }

    }

    @Test
    fun meTabShowsBalanceAndBonusesAndTheAdButtonsGiveNothingWithoutAnAd() {
        AppHarness.startApp()
        server.credit(AppHarness.callpin(), "2.5")
        val main = register("4155550101")
        val me = meTab(main)
        runCatching { waitFor { me.detailCell.text == "\$2.50000" && me.detailCell5.text.isNotEmpty() } }.onFailure { throw AssertionError("${AppHarness.texts(me.root)}") }
        assertEquals("Earn 0.0 points", me.detailCell5.text.toString())
        assertEquals("Earn 0.0 points", me.detailCell6.text.toString())
        assertTrue(me.downSec1Cell2.isShown && me.detailCell21.isShown)
        me.detailCell5.performClick(); me.detailCell6.performClick()
        AppHarness.idle()
        assertNull(AppHarness.nextStarted())
        assertEquals(emptyList<String>(), dialogTexts())
    }

    @Test
    fun silentHoursSwitchAndTimesAreKept() {
        val me = meTab(AppHarness.startApp())
        me.editCellIcon.performClick()
        waitFor { UserSettingsPrefs.getSilentModeSwitch() }
        for ((row, time) in listOf(me.downSec7Cell1 to (22 to 30), me.downSec7Cell2 to (7 to 0))) {
            row.performClick()
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(time.first, time.second)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertEquals(listOf("22:30", "07:00", "16"), listOf(me.downSec7Cell1.text, me.downSec7Cell2.text, me.detailCell16.text).map { it.toString() })
        assertEquals("2230" to "0700", UserSettingsPrefs.getSilentStartTime() to UserSettingsPrefs.getSilentEndTime())
    }

    @Test
    fun menuOpensRatesPrivacyAndFeedback() {
        val me = meTab(AppHarness.startApp())
        me.detailCell2.performClick()
        val rates = follow(WebViewActivity::class.java)
        assertEquals(PingMeApplication.instance.cacheDaoManager.getHandShakingVO().ratesLink, shadowOf(rates.binding.webView).lastLoadedUrl)
        me.detailCell13.performClick()
        val privacy = follow(WebViewActivity::class.java)
        assertTrue(shadowOf(privacy.binding.webView).lastLoadedUrl.endsWith("/page/privacy"))
        me.detailCell12.performClick()
        waitFor { shadowOf(AppHarness.app).peekNextStartedActivity() != null }
        val mail = AppHarness.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(mail.dataString!!.startsWith("mailto:") && AppHarness.callpin() in mail.dataString!!)
    }

    @Test
    fun logoutAsksFirstThenSignsOutAndOpensRegistration() {
        val me = meTab(AppHarness.startApp())
        val callpin = AppHarness.callpin()
        me.detailCell15.performClick()
        AppHarness.idle()
        assertEquals(listOf("Cancel", "Log out", "Log out of this account?"), dialogTexts())
        dialogTap("Log out")
        waitFor { shadowOf(AppHarness.app).peekNextStartedActivity()?.component?.className == RegisterActivity::class.java.name }
        assertEquals("", PingMeApplication.instance.userSessionManager.getCurrentUser().CALLPIN ?: "")
        waitFor { me.editCellText.text == "Log in or register" && !me.downSec1Cell2.isShown && !me.detailCell21.isShown }
        assertEquals("200039", field(api("queryBalance", UserSystemPrefs.getInstance().UNIQUE_DEVICE_ID, callpin = callpin), "retcode"))
    }

    @Test
    fun deleteAccountRemovesItFromTheServer() {
        AppHarness.startApp()
        val callpin = AppHarness.callpin()
        val me = meTab(register("4155550102"))
        me.editTitle.performClick()
        shadowOf(AppHarness.app).latestPopupWindow.contentView.findViewById<View>(R.id.more_button).performClick()
        AppHarness.idle()
        dialogTap("Delete")
        waitFor { server.balanceOf(callpin) == null }
    }

    @Test
    fun inviteFriendsShowsMyCodeAndCopiesIt() {
        val me = meTab(AppHarness.startApp())
        me.downSec1Cell2.performClick()
        val invite = follow(InviteFriendActivity::class.java)
        waitFor { invite.binding.fourthButton.text.replace(Regex(" "), "").length == 7 }
        invite.binding.thirdButton.performClick()
        val clip = (AppHarness.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(invite.binding.fourthButton.text.replace(Regex(" "), ""), clip.getItemAt(0).text.toString())
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inviteCodeOfAFriendIsAcceptedAndAWrongOneIsRefused() {
        val friend = "friend-phone"
        api("createRoverAccount", friend)
        val code = field(api("getInviteCode", friend), "inviteCode")
        meTab(AppHarness.startApp()).detailCell21.performClick()
        waitFor { "Register first to enter an invite code. Register now?" in dialogTexts() }
        ShadowDialog.getLatestDialog().dismiss()
        val me = meTab(register("4155550103"))
        me.detailCell21.performClick()
        val entry = follow(InviteCodeActivity::class.java)
        entry.binding.editText.setText("ZZZZZZZ")
        waitFor { "Invite code ZZZZZZZ does not exist" in dialogTexts() }
        dialogTap("OK")
        entry.binding.editText.setText(code)
        waitFor { dialogTexts().containsAll(listOf("Invite code accepted", "Bonus balance: \$0.00")) }
        assertTrue(field(api("queryInviteInfo", friend), "inviteHint").startsWith("1 friends"))
    }

    @Test
    fun manageDevicesListsTheOtherPhoneAndRemovesIt() {
        val me = meTab(AppHarness.startApp())
        val callpin = AppHarness.callpin()
        api("createRoverAccount", "tablet", "originalCallPin" to callpin)
        me.detailCell20.performClick()
        val devices = follow(ManageDevicesActivity::class.java)
        waitFor { AppHarness.texts(devices.window.decorView).containsAll(listOf("This device", "Other devices (1)")) }
        views(devices.window.decorView).first { it is OperationHolder && it.text.startsWith("tablet") }.performLongClick()
        dialogTap("Remove device")
        dialogTap("Remove")
        waitFor { devices.binding.recyclerView.adapter!!.itemCount == 2 }
        assertEquals("200039", field(api("queryBalance", "tablet", callpin = callpin), "retcode"))
    }

    @Test
    fun dataPlansPageOpensTheEsimPageWhoseScriptCanAskForARecharge() {
        AppHarness.startApp()
        AppHarness.launch(MainActivity::class.java, Intent(AppHarness.app, MainActivity::class.java).putExtra("dataPlansPage", true))
        val page = follow(TMOWebViewActivity::class.java)
        assertEquals(PingMeApplication.instance.cacheDaoManager.getHandShakingVO().esimUrl, shadowOf(page.binding.webView).lastLoadedUrl)
        assertTrue(page.binding.webView.settings.javaScriptEnabled)
        (shadowOf(page.binding.webView).getJavascriptInterface("android") as JsBridge).postMessageNative("{\"key\":\"toRecharge\",\"returnUrl\":\"\"}")
        waitFor { AppHarness.nextStarted()?.component?.className == RechargeActivity::class.java.name }
    }

    @Test
    fun htmlAndRatesScreensOpenWhenStarted() {
        AppHarness.startApp()
        val html = "<html><body><p>Terms</p></body></html>"
        val page = AppHarness.launch(WebViewHtmlActivity::class.java, Intent(AppHarness.app, WebViewHtmlActivity::class.java).putExtra("_HTML_", html))
        assertEquals(html, shadowOf(page.binding.webView).lastLoadDataWithBaseURL.data)
        val rates = AppHarness.launch(RatesActivity::class.java, Intent(AppHarness.app, RatesActivity::class.java))
        waitFor { AppHarness.texts(rates.window.decorView).containsAll(listOf("United States (+1)", "0.0100", "Canada (+1)", "0.0120")) }
    }
}
