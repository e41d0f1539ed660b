package com.allanex.jobs

import android.graphics.drawable.PictureDrawable
import android.graphics.drawable.TransitionDrawable
import com.allanex.AppHarness
import com.allanex.AppHarness.server
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.jobs.RegisterTest.Companion.dialog
import com.allanex.jobs.RegisterTest.Companion.follow
import com.allanex.jobs.RegisterTest.Companion.me
import com.allanex.jobs.RegisterTest.Companion.shown
import com.allanex.jobs.RegisterTest.Companion.tap
import com.allanex.jobs.RegisterTest.Companion.tapDialog
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.ValidateActivity
import com.allanex.ui.activity.ValidateCaptchaActivity
import com.allanex.widget.LoadingProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4: the server asks for the SVG captcha after three code requests from one device. */
@RunWith(RobolectricTestRunner::class)
class RegisterCaptchaTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
    }

    @Test
    fun fourthCodeRequestAsksForTheCaptchaPictureAndPassingItSendsCodesAgain() {
        val main = AppHarness.startApp()
        tap(me(main), "Link a phone number or email")
        val register = follow(RegisterActivity::class.java)
        // a page load in the slider's web view shows the loading only while the page comes
        val web = register.binding.wvSlidingBar
        shadowOf(web).webViewClient.onPageStarted(web, "about:blank", null)
        AppHarness.idle()
        shadowOf(web).webViewClient.onPageFinished(web, "about:blank")
        AppHarness.idle()
        assertTrue("no loading left after the page", !LoadingProgressDialog.isShowing(register))
        for (number in listOf("2135550101", "2135550102", "2135550103")) {
            register.binding.input.setText(number)
            tap(register, "Get code by SMS")
            AppHarness.waitFor { AppHarness.nextStarted()?.component?.className == ValidateActivity::class.java.name }
        }
        register.binding.input.setText("2135550104")
        tap(register, "Get code by SMS")
        val captcha = follow(ValidateCaptchaActivity::class.java)
        assertTrue("Please type the characters shown in the picture" in shown(captcha))
        val device = UserSystemPrefs.getSystemInfo().UNIQUE_DEVICE_ID
        // the picture fades in over the placeholder
        AppHarness.waitFor { (captcha.mBinding.icon.drawable as? TransitionDrawable)?.getDrawable(1) is PictureDrawable }
        val first = server.captchaFor(device)!!
        captcha.mBinding.input.setText(if (first == "AAAA") "BBBB" else "AAAA")
        tap(captcha, "Submit")
        AppHarness.waitFor { "The characters do not match, please try again" in shown(dialog()) }
        tapDialog("OK")
        // the wrong answer loads the picture again and clears the field
        assertEquals("", captcha.mBinding.input.text.toString())
        AppHarness.waitFor { !LoadingProgressDialog.isShowing(captcha) }
        captcha.mBinding.input.setText(server.captchaFor(device)!!.lowercase())
        tap(captcha, "Submit")
        AppHarness.waitFor { captcha.isFinishing }
        tap(register, "Get code by SMS")
        val validate = follow(ValidateActivity::class.java)
        assertEquals("12135550104", validate.mParameter)
        assertTrue(server.lastCode("12135550104") != null)
    }
}
