package com.allanex.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.allanex.AppHarness
import com.allanex.AppHarness.views
import com.allanex.AppHarness.server
import com.allanex.R
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.ChoosePlanActivity
import com.allanex.ui.activity.InviteCodeActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.RegisterActivityPingMe
import com.allanex.ui.activity.RegisterActivityPingMe2
import com.allanex.ui.activity.RegisterActivityPingMeOld
import com.allanex.ui.activity.RegisterActivityPingMeUpdateOld
import com.allanex.ui.activity.SelectCountryActivity
import com.allanex.ui.activity.UpdateNumAndSetAccActivity
import com.allanex.ui.activity.UpdateYourProfileActivity
import com.allanex.ui.activity.ValidateActivity
import com.allanex.ui.fragment.EmailVerifyFragment
import com.allanex.ui.fragment.PhoneVerifyFragment
import com.allanex.ui.fragment.ProfileFragment
import com.allanex.widget.LoadingProgressDialog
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

/** Jobs 3 to 6: register or sign in, the captcha, change the phone or e-mail, the profile. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()

        fun shown(v: View) = views(v).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }
        fun shown(a: Activity) = shown(a.window.decorView)
        /** The dialog on top that shows some text. */
        fun dialog(): View = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.lastOrNull { shown(it).isNotEmpty() }
            ?: ShadowDialog.getLatestDialog().window!!.decorView
        /** Taps the shown text [text] under [root] once it is there. */
        fun tap(root: View, text: String) {
            fun find() = views(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
            runCatching { AppHarness.waitFor(10) { find() != null } }.onFailure { error("no \"$text\" in ${shown(root)}") }
            find()!!.performClick()
            AppHarness.idle()
        }
        fun tap(a: Activity, text: String) = tap(a.window.decorView, text)
        fun tapDialog(text: String) {
            AppHarness.waitFor(10) { text in shown(dialog()) }
            tap(dialog(), text)
        }

        /** Starts the next screen of type [cls] that the app asked for, passing over the others it asked for meanwhile. */
        fun <T : Activity> follow(cls: Class<T>): T {
            var i: Intent? = null
            AppHarness.waitFor { i = generateSequence { AppHarness.nextStarted() }.firstOrNull { it.component?.className == cls.name }; i != null }
            return AppHarness.launch(cls, i!!).also { AppHarness.idle() }
        }

        /** [child] finished: Android hands its result to [parent] and resumes it. */
        fun back(child: Activity, parent: Activity) {
            val instrumentation = InstrumentationRegistry.getInstrumentation()
            instrumentation.runOnMainSync { instrumentation.callActivityOnPause(parent) }
            shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
            instrumentation.runOnMainSync { instrumentation.callActivityOnResume(parent) }
            AppHarness.idle()
        }

        fun me(main: MainActivity): View {
            main.binding.tabs.getTabAt(3)!!.select()
            AppHarness.idle()
            return main.supportFragmentManager.fragments.first { it is ProfileFragment<*> }.requireView()
        }

        val session get() = PingMeApplication.instance.userSessionManager.getCurrentUser()

        /** An account whose phone +1 [national] was verified by SMS through the app's sign-in calls; the app is then started again. */
        fun phoneAccount(national: String): MainActivity {
            AppHarness.startApp()
            val domain = PingMeApplication.instance.domain
            val id = domain.requestVerificationCode("US", 1, "1", national).blockingFirst().verifyid
            domain.verifyActivationCode(id, server.lastCode("1$national")!!, "1$national").blockingFirst()
            domain.setPhoneForAccount2("1$national").blockingFirst()
            return AppHarness.startApp()
        }

        fun pickCountry(host: Activity, search: String, row: String, open: () -> Unit = { tap(host, "United States (+1)") }) {
            open()
            val countries = follow(SelectCountryActivity::class.java)
            countries.binding.searchInput.setText(search)
            AppHarness.idle()
            tap(countries, row)
            back(countries, host)
        }
    }

    @Test
    fun guestLinksAPhoneBySmsCodeAndTheMeTabShowsIt() {
        val main = AppHarness.startApp()
        tap(me(main), "Link a phone number or email")
        val register = follow(RegisterActivity::class.java)
        tap(register, "Get code by SMS")
        assertEquals(main.getString(R.string.x9), ShadowToast.getTextOfLatestToast())
        pickCountry(register, "Kingdom", "United Kingdom (+44)")
        AppHarness.waitFor { "United Kingdom (+44)" in shown(register) }
        register.binding.input.setText("7700900123")
        tap(register, "Get code by SMS")
        val validate = follow(ValidateActivity::class.java)
        assertTrue("+44 7700 900123" in shown(validate))
        val code = server.lastCode("447700900123")!!
        validate.mBinding.nameInput.setText(if (code == "1111") "2222" else "1111")
        AppHarness.waitFor { "The verification code is wrong" in shown(dialog()) }
        tapDialog("OK")
        assertTrue("no loading left after the wrong code", !LoadingProgressDialog.isShowing(validate))
        assertEquals("", validate.mBinding.nameInput.text.toString())
        validate.mBinding.nameInput.setText(code)
        AppHarness.waitFor { validate.isFinishing }
        back(validate, register)
        assertTrue(register.isFinishing)
        assertEquals(listOf("447700900123", server.callpinOf("447700900123")), listOf(session.PHONE, session.CALLPIN))
        AppHarness.waitFor { "+44 7700900123" in shown(me(main)) }
    }

    @Test
    fun signedOutUserSignsInByEmailAndEntersAFriendsInviteCode() {
        val main = AppHarness.startApp()
        val friendsCode = server.inviteCodeOf(AppHarness.callpin())
        tap(me(main), "Log out")
        tapDialog(main.getString(R.string.logout_confirm))
        AppHarness.waitFor { !PingMeApplication.instance.userSessionManager.isLoggedIn() }
        tap(me(main), "Log in or register")
        val register = follow(RegisterActivity::class.java)
        tap(register, "Email")
        register.binding.input.setText("ann@example")
        tap(register, "Get code by email")
        assertEquals(main.getString(R.string.q9), ShadowToast.getTextOfLatestToast())
        register.binding.input.setText("ann@example.com")
        tap(register, "Get code by email")
        val validate = follow(ValidateActivity::class.java)
        validate.mBinding.nameInput.setText(server.lastCode("ann@example.com"))
        val invite = follow(InviteCodeActivity::class.java)
        invite.binding.editText.setText(friendsCode.lowercase())
        AppHarness.waitFor { "Invite code accepted" in shown(dialog()) }
        tapDialog("OK")
        back(invite, validate)
        back(validate, register)
        assertTrue(register.isFinishing)
        assertEquals(listOf("ann@example.com", server.callpinOf("ann@example.com")), listOf(session.EMAIL, session.CALLPIN))
        AppHarness.waitFor { "ann@example.com" in shown(me(main)) }
    }

    @Test
    fun accountScreenChangesThePhoneThenLinksAnEmail() {
        val main = phoneAccount("2135550177")
        // what the Me tab's account popup starts for an account with a phone (1000) and without an e-mail (101)
        RegisterActivityPingMeUpdateOld.start(main, "Account", 1000)
        val phone = follow(RegisterActivityPingMeUpdateOld::class.java)
        assertTrue("Change your phone number" in shown(phone))
        AppHarness.waitFor { phone.mBinding.optionYes.isChecked } // SMS, among the ways the country offers
        phone.mBinding.emailInput.setText("4155550188")
        tap(phone, "Next")
        val validate = follow(ValidateActivity::class.java)
        validate.mBinding.nameInput.setText(server.lastCode("14155550188"))
        AppHarness.waitFor { validate.isFinishing }
        back(validate, phone)
        RegisterActivityPingMeUpdateOld.start(main, "Account", 101)
        val email = follow(RegisterActivityPingMeUpdateOld::class.java)
        email.mBinding.nameInput.setText("bo@example.com")
        tap(email, "Next")
        val validate2 = follow(ValidateActivity::class.java)
        validate2.mBinding.nameInput.setText(server.lastCode("bo@example.com"))
        AppHarness.waitFor { validate2.isFinishing }
        back(validate2, email)
        assertTrue(phone.isFinishing && email.isFinishing)
        val callpin = session.CALLPIN
        assertEquals(listOf(callpin, callpin, null), listOf("14155550188", "bo@example.com", "12135550177").map { server.callpinOf(it) })
        AppHarness.waitFor { shown(me(main)).containsAll(listOf("+1 4155550188", "bo@example.com")) }
    }

    @Test
    fun aNumberTabWhoseCountryFailedToLoadAsksForItAgainBeforeSendingACode() {
        val main = AppHarness.startApp()
        fun country(code: String) = UserSettingsPrefs.saveUserSettingsInfo(UserSettingsPrefs.getUserSettingsInfo().apply { MY_SELECT_COUNTRY = code })
        country("ZZ")
        UpdateNumAndSetAccActivity.start(main, 0)
        val numberTab = follow(UpdateNumAndSetAccActivity::class.java)
        val phone = numberTab.supportFragmentManager.fragments.filterIsInstance<PhoneVerifyFragment>().single()
        phone.binding.inputEdit.setText("6475550124")
        country("")
        tap(phone.requireView(), "Get code by SMS")
        AppHarness.waitFor { "United States (+1)" in shown(phone.requireView()) }
        assertNull("no code is sent without a country", server.lastCode("16475550124"))
        tap(phone.requireView(), "Get code by SMS")
        assertEquals("16475550124", follow(ValidateActivity::class.java).mParameter)
    }

    @Test
    fun updateNumberAndSetAccountTabsLinkAPhoneAndAnEmail() {
        val main = AppHarness.startApp()
        UpdateNumAndSetAccActivity.start(main, 0)
        val numberTab = follow(UpdateNumAndSetAccActivity::class.java)
        val phone = numberTab.supportFragmentManager.fragments.filterIsInstance<PhoneVerifyFragment>().single()
        phone.binding.inputEdit.setText("6475550123")
        pickCountry(numberTab, "Canada", "Canada (+1)")
        tap(phone.requireView(), "Get code by SMS")
        val validate = follow(ValidateActivity::class.java)
        validate.mBinding.nameInput.setText(server.lastCode("16475550123"))
        AppHarness.waitFor { validate.isFinishing }
        back(validate, numberTab)
        assertTrue(numberTab.isFinishing)
        UpdateNumAndSetAccActivity.start(main, 1)
        val accountTab = follow(UpdateNumAndSetAccActivity::class.java)
        val email = accountTab.supportFragmentManager.fragments.filterIsInstance<EmailVerifyFragment>().single()
        email.binding.searchInput.setText("cy@example.com")
        tap(email.requireView(), "Send code")
        val validate2 = follow(ValidateActivity::class.java)
        validate2.mBinding.nameInput.setText(server.lastCode("cy@example.com"))
        AppHarness.waitFor { validate2.isFinishing }
        back(validate2, accountTab)
        assertTrue(accountTab.isFinishing)
        assertEquals(listOf("16475550123", "cy@example.com"), listOf(session.PHONE, session.EMAIL))
        assertEquals(listOf(session.CALLPIN, session.CALLPIN), listOf(server.callpinOf("16475550123"), server.callpinOf("cy@example.com")))
    }

    @Test
    fun buyingANumberWithoutAProfileOpensTheProfileWhichSavesTheForm() {
        val main = phoneAccount("2135550166")
        // the plan screen that the number picker opens
        ChoosePlanActivity.LAUNCHER.start(main, "US", "Local", "1", "2135551234")
        val plan = follow(ChoosePlanActivity::class.java)
        AppHarness.waitFor { "Monthly" in shown(plan) } // the plans, which the button buys from
        tap(plan, "Buy number")
        tapDialog("Buy number")
        AppHarness.waitFor { "Please update your profile before using this feature of Allanex." in shown(dialog()) }
        tapDialog("Update profile")
        val profile = follow(UpdateYourProfileActivity::class.java)
        // the screen fills the form from the profile it fetches each time it shows, over what was typed
        fun fill() {
            AppHarness.quiet()
            with(profile.binding) {
                emailInput.setText("Ann"); addressInput.setText("Lee"); nameInput.setText("1 Main St")
                phoneInput.setText("Austin"); codeInput.setText("TX"); noteInput.setText("78701")
            }
        }
        fill()
        assertTrue("no loading left once the profile is in", !LoadingProgressDialog.isShowing(profile))
        assertTrue("a country is needed", !profile.binding.confirmButton.isEnabled)
        pickCountry(profile, "United States", "United States (+1)") { profile.binding.firstRow.performClick() }
        fill()
        tap(profile, "Submit")
        AppHarness.waitFor { "Profile verified" in shown(dialog()) }
        assertTrue("no loading left after the save", !LoadingProgressDialog.isShowing(profile))
        tapDialog("OK")
        assertEquals(listOf(-1, 2), listOf(shadowOf(profile).resultCode, shadowOf(profile).resultIntent.getIntExtra("PROFILE_STATUS", 0)))
        val saved = PingMeApplication.instance.domain.getAccountProfile().blockingFirst()
        assertEquals(listOf(2, "Ann", "Lee", "1 Main St", "Austin", "TX", "78701", "US"), with(saved) {
            listOf(profileStatus, firstName, lastName, address, city, province, postalCode, regionCode) })
    }

    @Test
    fun theOtherRegisterScreensOpenWhenStartedByIntent() {
        val main = AppHarness.startApp()
        for (screen in listOf(RegisterActivityPingMe::class.java, RegisterActivityPingMe2::class.java, RegisterActivityPingMeOld::class.java)) {
            val opened = AppHarness.launch(screen, Intent(main, screen).putExtra("-FROM-", "Account").putExtra("-CURRENT_STATUS-", 0))
            AppHarness.waitFor { "United States (+1)" in shown(opened) }
            assertTrue(screen.simpleName, "Account" in shown(opened))
        }
    }
}
