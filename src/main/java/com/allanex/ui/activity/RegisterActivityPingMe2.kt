/*
 * Screen that verifies a phone number or an email address, switching between the two through mode
 * and the presenter's status. When the keyboard closes, loadConfig is called, and its callback
 * loads a captcha page into the WebView. That page calls loginVerifySuccess or loginVerifyFail
 * through the "android" JavaScript bridge, which enables or disables the login button. Pressing
 * login asks the presenter for a code by SMS, voice or email; the presenter's callback opens
 * ValidateActivity, starts a countdown and stores "verifyId&account&display" in the login button's
 * tag so a repeat click can reuse it. A successful result from ValidateActivity posts a phone or
 * email event and closes the screen.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseLayoutMvpActivity
import com.allanex.been.ConfigVO
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.mvpframework.presenter.RegisterPresenter
import com.allanex.utils.ResourceUtils
import com.allanex.utils.KeyboardHeightObserver
import com.allanex.utils.AppSystemUtils
import com.allanex.widget.MyTextView
import com.allanex.widget.SimpleTextWatcher

import com.allanex.utils.ErrorLogger

import com.allanex.widget.customDialogBuilder.CustomDialogBuilder

import mvpview.RegisterView

import org.greenrobot.eventbus.EventBus

import events.CloudStateEvent as PhoneVerifiedEvent
import events.EmailVerifyEvent as EmailVerifiedEvent

import com.allanex.greendao.manager.UserSystemPrefs

class RegisterActivityPingMe2 : BaseLayoutMvpActivity<RegisterPresenter>(), RegisterView {
    /**
     * Set to true only in onActivityResult on success; onBackPressed reads it to decide whether to
     * post a verified event.
     */
    private var verified = false
    /**
     * Set by showPhoneInput, showEmailInput and the two tab clicks; the login click, the text
     * watchers, onResume and onConfigLoaded all branch on it.
     */
    private var mode = 0 // 0: 手机号，1: 邮箱

    override fun isStatusBarDark(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return 2131492922
    }

    override fun requiresBundle() = true

    override fun initData() {
        super.initData()
        // Bundle.getInt returns 0 when "-CURRENT_STATUS-" is absent, so a missing key reaches
        // updateStatus as status 0.
        updateStatus(getBundle().getInt("-CURRENT_STATUS-"))
    }

    override fun onBackPressed() {
        // Pending requests on all three channels are cancelled first, so no late callback restarts
        // a countdown or opens ValidateActivity after the screen closes.
        cancelVerifyRequests()
        LogUtils.i(getPresenter()?.getCurrentStatus(), verified)
        if (verified) {
            // Statuses below 10 count as the phone flow and post PhoneVerifiedEvent; 10 and above,
            // such as 100, 101, 1000 and 1001, post EmailVerifiedEvent. The !! requires a
            // presenter to be attached.
            if (getPresenter()?.getCurrentStatus()!! < 10) {
                EventBus.getDefault().post(PhoneVerifiedEvent(verified))
            } else {
                EventBus.getDefault().post(EmailVerifiedEvent(verified))
            }
        }
        // The same result code is set whether or not verification succeeded; callers learn about
        // success only through the posted event.
        setResult(259)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        if (mode == 0) {
            getPresenter()?.preRequestToVerify()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCountrySelected(result: CountryInfo) {
        findViewById<MyTextView>(R.id.countryRegion).text =
            "${result.name} (+${result.telCode})"
        // The CountryInfo kept in the tag is what onConfigLoaded reads for the phone's dialling
        // code; while the tag is null, no captcha is loaded in phone mode.
        findViewById<MyTextView>(R.id.countryRegion).tag = result
        findViewById<TextView>(R.id.timer).visibility = View.GONE
        // Clearing the stored verify info means the next login click requests a new code rather
        // than reopening ValidateActivity for the old dialling code.
        findViewById<SuperTextView>(R.id.login).tag = null
        // The presenter's tel code is what the login click joins with the typed number when it
        // compares against the stored account.
        getPresenter()?.setTelCode(result.telCode)
        disableLoginButton()
        cancelVerifyRequests()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 254 && resultCode == 256) {
            LogUtils.i("验证信息返回，检查是否已验证成功")
            if (data != null && data.extras != null) {
                // A missing "Result" extra falls back to 258, which is treated the same as any
                // value other than 257.
                val result = data.extras!!.getInt("Result", 258)
                if (result == 257) {
                    LogUtils.i("验证成功")
                    verified = true
                    // Calling onBackPressed here posts the verified event and finishes the screen
                    // in one step.
                    onBackPressed()
                } else {
                    LogUtils.e("验证失败")
                }
            } else {
                LogUtils.e("验证失败")
            }
        }
    }

    override fun onError(throwable: Throwable, code: Int, message: String) {
        ErrorLogger.log(throwable)
    }

    override fun initTitle() {
        getBackView()?.text = getBundle().getString("-FROM-")
    }

    override fun onRequestToVerifyFailed(vo: RequestToVerifyVO, detailMessage: String) {
        // The dialog appears only while the captcha WebView is showing, but the page is reloaded
        // in every case, so the captcha has to be passed again before login is enabled.
        if (findViewById<WebView>(R.id.webView).visibility == View.VISIBLE) {
            CustomDialogBuilder(this)
                .setMessage(detailMessage)
                .setPositiveButton { d, _ ->
                    d.dismiss()
                }
                .create().show()
        }
        LogUtils.i(findViewById<WebView>(R.id.webView).url)
        findViewById<WebView>(R.id.webView).reload()
    }

    override fun onCountDown(currentState: Int, countDown: Long) {
        // Each tick with a positive count shows e.g. "(42s)"; at zero or below, the timer hides,
        // the stored verify info is dropped and login is enabled for a new request.
        if (countDown > 0) {
            findViewById<TextView>(R.id.timer).text = "(${countDown}s)"
        } else {
            findViewById<TextView>(R.id.timer).visibility = View.GONE
            findViewById<SuperTextView>(R.id.login).tag = null
            enableLoginButton()
        }
    }

    override fun onPhoneVerifyRequested(result: RequestToVerifyVO, phone: String, type: Int) {
        // The presenter's countdown reports back through onCountDown; type is the channel passed
        // to requestVerifyCode (1 or 2 here).
        findViewById<TextView>(R.id.timer).visibility = View.VISIBLE
        getPresenter()?.startCountDown(type)
        val phoneFormat = findViewById<EditText>(R.id.etPhone).text.toString()
        // The fifth argument is true for the phone flow (status below 10), and the sixth is true
        // only for status 1000.
        ValidateActivity.start(
            this,
            result.verifyid,
            phone,
            phoneFormat,
            getPresenter()?.getCurrentStatus()!! < 10,
            getPresenter()?.getCurrentStatus() == 1000,
        )
        // Stored as verifyId&phone&typed text, e.g. "v1&441234&1234" for tel code 44 and input
        // 1234; the login click splits this on & and compares the second part with tel code plus
        // input.
        findViewById<SuperTextView>(R.id.login).tag =
            "${result.verifyid}&${phone}&${phoneFormat}"
    }

    override fun onEmailVerifyRequested(result: RequestToVerifyVO, email: String) {
        findViewById<TextView>(R.id.timer).visibility = View.VISIBLE
        // Email requests always count down with channel 3.
        getPresenter()?.startCountDown(3)
        // Only statuses 101 and 1001 open ValidateActivity here; 1001 uses startWithType with type
        // 4. Under any other status no screen opens, but the tag below is still set.
        when (getPresenter()?.getCurrentStatus()) {
            101 -> {
                ValidateActivity.start(
                    this,
                    result.verifyid,
                    email,
                    "",
                    getPresenter()?.getCurrentStatus()!! < 10,
                    false,
                )
            }

            1001 -> {
                ValidateActivity.startWithType(this, result.verifyid, email, "", getPresenter()?.getCurrentStatus()!! < 10, false, 4)
            }
        }
        findViewById<SuperTextView>(R.id.login).tag = "${result.verifyid}&${email}&"
    }

    override fun onConfigLoaded(configVO: ConfigVO) {
        LogUtils.w(configVO)
        var language = UserSystemPrefs.getUserSystemInfo().getLANGUAGECODE()
        // Only the two Chinese language codes map to CN; every other language, including a null
        // one, sends US.
        var country = if (language == "zh_cn" || language == "zh_tw") "CN" else "US"
        // Phone mode needs both a selected country and a non-empty number; otherwise, or with an
        // empty email in email mode, the loading indicator is hidden and no captcha page loads.
        if (mode == 0 && (findViewById<MyTextView>(R.id.countryRegion).tag != null && !TextUtils.isEmpty(
                findViewById<EditText>(R.id.etPhone).text.toString()
            ))
        ) {
            var phoneNumber =
                (findViewById<MyTextView>(R.id.countryRegion).tag as CountryInfo).telCode + findViewById<EditText>(
                    R.id.etPhone
                ).text
            var url =
                "${configVO.aliCaptchaUrl}?languageCode=${language}&clientTag=2&phone=${Uri.encode(phoneNumber)}&countryCode=${country}"
            LogUtils.i(url)
            findViewById<WebView>(R.id.webView).loadUrl(url)
            findViewById<LinearLayout>(R.id.ll_verification).visibility = View.VISIBLE
        } else if (mode == 1 && !TextUtils.isEmpty(findViewById<EditText>(R.id.etEmail).text.toString())) {
            var email = findViewById<EditText>(R.id.etEmail).text.toString()
            var url =
                "${configVO.aliCaptchaUrl}?languageCode=${language}&clientTag=2&email=${Uri.encode(email)}&countryCode=${country}"
            LogUtils.i(url)
            findViewById<WebView>(R.id.webView).loadUrl(url)
            findViewById<LinearLayout>(R.id.ll_verification).visibility = View.VISIBLE
        } else {
            // Stops the loading indicator that would otherwise stay visible, since no page load
            // will call onPageFinished.
            hideLoading()
        }
    }

    override fun initIndicator() {
        super.initIndicator()
        findViewById<LinearLayout>(R.id.indicator).visibility = View.GONE
    }

    override fun updateStatus(status: Int) {
        // The presenter's status is set first because later handlers compare it (below 10, 101,
        // 1000, 1001) to pick event types and ValidateActivity arguments.
        getPresenter()?.setCurrentStatus(status)

        // The phone field is cleared on every status change, which also fires its text watcher and
        // disables login.
        findViewById<EditText>(R.id.etPhone).setText("")

        findViewById<SuperTextView>(R.id.title_text).visibility = View.VISIBLE

        // Statuses 1000 and 100 show phone input, while 1001 and 101 show email input; any other
        // value, such as 0 or 1, only sets the status, clears the phone field and shows the title.
        when (status) {
            1000 -> {
                with(findViewById<SuperTextView>(R.id.title_text)) {
                    text = ResourceUtils.getStringById(2131690009)
                }

                findViewById<TextView>(R.id.loginText).text =
                    ResourceUtils.getStringById(2131690201)
                showPhoneInput()
            }

            1001 -> {
                with(findViewById<SuperTextView>(R.id.title_text)) {
                    text = ResourceUtils.getStringById(2131690008)
                }
                findViewById<TextView>(R.id.loginText).text =
                    ResourceUtils.getStringById(2131690201)
                showEmailInput()
            }

            100 -> {
                with(findViewById<SuperTextView>(R.id.title_text)) {
                    text = ResourceUtils.getStringById(2131689922)
                }

                findViewById<TextView>(R.id.loginText).text =
                    ResourceUtils.getStringById(2131690201)
                showPhoneInput()
                findViewById<SuperTextView>(R.id.login)
            }

            101 -> {
                with(findViewById<SuperTextView>(R.id.title_text)) {
                    text = ResourceUtils.getStringById(2131689921)
                }
                findViewById<TextView>(R.id.loginText).text =
                    ResourceUtils.getStringById(2131690201)
                showEmailInput()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.initView()
        // The back view calls finish directly, which skips onBackPressed, so no verified event or
        // result code is set on this path.
        getBackView()?.setOnClickListener {
            finish()
        }

        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Any edit disables login until the captcha succeeds or the countdown ends.
                disableLoginButton()
                // Changing the number after a code was requested discards the stored verify info
                // and pending requests, so the next click asks for a new code.
                if (mode == 0 && findViewById<SuperTextView>(R.id.login).tag != null && findViewById<SuperTextView>(
                        R.id.login
                    ).tag is String
                ) {
                    findViewById<TextView>(R.id.timer).visibility = View.GONE
                    cancelVerifyRequests()
                    findViewById<SuperTextView>(R.id.login).tag = null
                }
            }
        })

        findViewById<EditText>(R.id.etEmail).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                disableLoginButton()
                if (mode == 1 && findViewById<SuperTextView>(R.id.login).tag != null && findViewById<SuperTextView>(
                        R.id.login
                    ).tag is String
                ) {
                    findViewById<TextView>(R.id.timer).visibility = View.GONE
                    cancelVerifyRequests()
                    findViewById<SuperTextView>(R.id.login).tag = null
                }
            }
        })

        findViewById<RelativeLayout>(R.id.rl_phoneNumber).setOnClickListener {
            mode = 0
            // The layout is toggled only when the phone tab was not already active, so clicking
            // the active tab keeps the email text and captcha area.
            if (findViewById<View>(R.id.phoneUnderline).visibility == View.GONE) {
                findViewById<View>(R.id.phoneUnderline).visibility = View.VISIBLE
                findViewById<View>(R.id.emailUnderline).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_phone).visibility = View.VISIBLE

                findViewById<EditText>(R.id.etEmail).setText("")
                disableLoginButton()
                findViewById<LinearLayout>(R.id.ll_verification).visibility = View.GONE
            }

            // updateStatus also clears the phone field, so switching tabs always starts with an
            // empty number.
            if (getPresenter()?.getCurrentStatus()!! < 10) {
                updateStatus(0)
            } else {
                updateStatus(101)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_email).setOnClickListener {
            mode = 1
            if (findViewById<View>(R.id.emailUnderline).visibility == View.GONE) {
                findViewById<View>(R.id.emailUnderline).visibility = View.VISIBLE
                findViewById<View>(R.id.phoneUnderline).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_phone).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_email).visibility = View.VISIBLE

                findViewById<EditText>(R.id.etPhone).setText("")
                disableLoginButton()
                findViewById<LinearLayout>(R.id.ll_verification).visibility = View.GONE
            }

            // The status chosen depends on whether the current status is below 10.
            if (getPresenter()?.getCurrentStatus()!! < 10) {
                updateStatus(1)
            } else {
                updateStatus(100)
            }
        }

        findViewById<MyTextView>(R.id.countryRegion).setOnClickListener {
            // 跳转到区号选择页面
            SelectCountryActivity.start(this, ResourceUtils.getStringById(2131690416))
        }

        // Switching between SMS and voice reloads a loaded captcha page and clears the countdown,
        // pending requests and stored info, so the next click requests a code on the new channel.
        findViewById<RadioGroup>(R.id.rg_mode).setOnCheckedChangeListener { group, checkedId ->

            if (!TextUtils.isEmpty(findViewById<WebView>(R.id.webView).url)) {
                findViewById<WebView>(R.id.webView).reload()
            }
            findViewById<TextView>(R.id.timer).visibility = View.GONE
            cancelVerifyRequests()
            findViewById<SuperTextView>(R.id.login).tag = null
            disableLoginButton()
        }

        disableLoginButton()
        findViewById<SuperTextView>(R.id.login).setOnClickListener {
            if (mode == 0) {
                // 手机号
                var phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    AppSystemUtils.showToast(2131690258)
                    return@setOnClickListener
                } else {
                    // A String tag means a code was already requested and is still within its
                    // countdown.
                    if (it.tag != null && it.tag is String) {
                        // 上次请求的验证信息：verifyId&账号&号码
                        var verifyInfo = (it.tag as String)
                        var list = verifyInfo.split("&")
                        // The stored account must equal the tel code plus the current input, e.g.
                        // "44" + "1234" = "441234"; on a match, ValidateActivity reopens with the
                        // saved verifyId and no new request is sent.
                        if (list.size > 2 && list[1] == "${getPresenter()?.getTelCode()}${findViewById<EditText>(R.id.etPhone).text}") {
                            ValidateActivity.start(
                                this,
                                list[0],
                                list[1],
                                list[2],
                                getPresenter()?.getCurrentStatus()!! < 10,
                                getPresenter()?.getCurrentStatus() == 1000
                            )
                            return@setOnClickListener
                        }
                        // If neither radio button is checked, which happens when
                        // onPreRequestToVerify finds no channel available, the click does nothing.
                        if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_sms) {
                            LogUtils.i("rb_sms")
                            requestVerifyCode(1)
                        } else if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_voice_mail) {
                            LogUtils.i("rb_voice_mail")
                            requestVerifyCode(2)
                        }
                    } else {
                        if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_sms) {
                            requestVerifyCode(1)
                        } else if (findViewById<RadioGroup>(R.id.rg_mode).checkedRadioButtonId == R.id.rb_voice_mail) {
                            requestVerifyCode(2)
                        }
                    }
                }
            } else {
                // 邮箱
                var email = findViewById<EditText>(R.id.etEmail).text.toString().trim()
                if (TextUtils.isEmpty(email)) {
                    AppSystemUtils.showToast(2131690257)
                } else {
                    if (!RegexUtils.isEmail(email)) {
                        AppSystemUtils.showToast(2131690240)
                    } else {
                        if (it.tag != null && it.tag is String) {
                            // 上次请求的验证信息：verifyId&邮箱&
                            var verifyInfo = (it.tag as String)
                            var list = verifyInfo.split("&")
                            // A tag stored for another address triggers a new email request; the
                            // same address reopens ValidateActivity, with type 4 under status
                            // 1001.
                            if (list.size > 2 && list[1] == email) {
                                if (getPresenter()?.getCurrentStatus() == 1001) {
                                    ValidateActivity.startWithType(this, list[0], list[1], "", getPresenter()?.getCurrentStatus()!! < 10, false, 4)
                                } else {
                                    ValidateActivity.start(this, list[0], list[1], "", getPresenter()?.getCurrentStatus()!! < 10, false)
                                }
                            } else {
                                requestVerifyCode(3)
                            }
                        } else {
                            requestVerifyCode(3)
                        }
                    }
                }
            }
        }

        // The keyboard observer is attached after a 200 ms frame delay, so the content view has
        // been laid out first.
        Choreographer.getInstance().postFrameCallbackDelayed({
            KeyboardHeightObserver.attachWithListener(
                findViewById(android.R.id.content),
                object : KeyboardHeightObserver.KeyboardListener {
                    override fun onKeyboardHidden() {
                        LogUtils.i("softHide")
                        // Leaving the keyboard with both fields blank does nothing. An email that
                        // RegexUtils.isEmail rejects shows a toast instead of loading the captcha config.
                        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etPhone).text.toString()
                                .trim()) && TextUtils.isEmpty(findViewById<EditText>(R.id.etEmail).text.toString().trim())
                        ) {
                            return
                        }

                        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etEmail).text.toString()
                                .trim()) && !RegexUtils.isEmail(findViewById<EditText>(R.id.etEmail).text.toString().trim())
                        ) {
                            AppSystemUtils.showToast(2131690240)
                            return
                        }

                        // The result arrives in onConfigLoaded, which builds and loads the captcha
                        // URL.
                        getPresenter()?.loadConfig()
                    }

                    override fun onKeyboardShown() {
                        LogUtils.i("softShow")
                    }
                }
            )
        }, 200)

        // Exposes this activity to page JavaScript as "android"; only methods marked
        // @JavascriptInterface, loginVerifyFail and loginVerifySuccess, can be called from the
        // page.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
        findViewById<WebView>(R.id.webView).layoutParams.height =
            ConvertUtils.dp2px(120f)
        findViewById<WebView>(R.id.webView).settings.loadsImagesAutomatically =
            Build.VERSION.SDK_INT >= 19
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.defaultTextEncodingName = "utf-8"
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Page loads drive the loading indicator: it shows when a load starts and hides when it
        // finishes, including reloads after a failure.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading()
            }
        }
        findViewById<WebView>(R.id.webView).clearHistory()
    }

    @JavascriptInterface
    fun loginVerifyFail(verifyFail: String) {
        LogUtils.w("loginVerifyFail $verifyFail")
        // WebView calls JavaScript interface methods on a background thread, so view changes are
        // posted to the UI thread.
        runOnUiThread {
            // 验证失败，禁用登录按钮
            disableLoginButton()
            // 3秒后刷新webView
            findViewById<WebView>(R.id.webView).postDelayed({
                findViewById<WebView>(R.id.webView).reload()
            }, 3000)
        }
    }

    @JavascriptInterface
    fun loginVerifySuccess(verifySuccess: String) {
        LogUtils.w("loginVerifySuccess $verifySuccess")
        runOnUiThread {
            // Besides the countdown reaching zero, this is the only path that enables the login
            // button.
            enableLoginButton()
        }
    }

    /**
     * Disabled and enabled states use the same text color and differ only in the fill color.
     */
    private fun disableLoginButton() {
        findViewById<SuperTextView>(R.id.login).isEnabled = false
        findViewById<SuperTextView>(R.id.login).setSolid(ResourceUtils.getColorById(2131099794))
        findViewById<SuperTextView>(R.id.login).setTextColor(ResourceUtils.getColorById(2131099884))
    }

    private fun enableLoginButton() {
        findViewById<SuperTextView>(R.id.login).isEnabled = true
        findViewById<SuperTextView>(R.id.login).setSolid(ResourceUtils.getColorById(2131099671))
        findViewById<SuperTextView>(R.id.login).setTextColor(ResourceUtils.getColorById(2131099884))
    }

    private fun showPhoneInput() {
        // Only one of the two tab headers stays visible, so the user cannot switch tabs while in
        // this layout.
        mode = 0
        findViewById<EditText>(R.id.etPhone).hint = ResourceUtils.getStringById(2131689613)
        findViewById<EditText>(R.id.etPhone).inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<LinearLayout>(R.id.ll_phone).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.rl_phoneNumber).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_email).visibility = View.GONE
    }

    private fun showEmailInput() {
        mode = 1
        findViewById<EditText>(R.id.etEmail).hint = ResourceUtils.getStringById(2131689611)
        // The email field gets a text keyboard with the email-address variation; the phone field
        // above is numeric only.
        findViewById<EditText>(R.id.etEmail).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        findViewById<LinearLayout>(R.id.ll_email).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_phone).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.rl_phoneNumber).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_email).visibility = View.VISIBLE
    }

    private fun cancelVerifyRequests() {
        // All three channels are cancelled regardless of mode, since a request may be pending on
        // any of them.
        getPresenter()?.cancelRequest(1)
        getPresenter()?.cancelRequest(2)
        getPresenter()?.cancelRequest(3)
    }

    private fun requestVerifyCode(by: Int) {
        // Channel values: 1 for SMS, 2 for voice, 3 for email. The email is sent trimmed, as the
        // click handler checks it.
        var contact = if (mode == 0) {
            // The phone number is sent as typed without the dialling code; the presenter holds the
            // tel code from onCountrySelected.
            findViewById<EditText>(R.id.etPhone).text.toString()
        } else {
            findViewById<EditText>(R.id.etEmail).text.toString().trim()
        }
        getPresenter()?.requestToVerify(contact, by)
    }

    override fun createPresenter(): RegisterPresenter {
        // "-UPDATE_PHONE-" defaults to false when the bundle lacks it, and the view is attached
        // before the presenter is returned.
        var p = RegisterPresenter(this, getBundle().getBoolean("-UPDATE_PHONE-", false))
        p.attachView(this)
        return p
    }

    override fun onPreRequestToVerify(result: PreRequestToVerifyVO) {
        // A channel the server does not offer is unchecked and hidden along with its label.
        if (!result.getSms()) {
            findViewById<RadioButton>(R.id.rb_sms).isChecked = false
            findViewById<RadioButton>(R.id.rb_sms).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sms).visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.rb_sms).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sms).visibility = View.VISIBLE
        }

        if (!result.getVoiceCall()) {
            findViewById<RadioButton>(R.id.rb_voice_mail).isChecked = false
            findViewById<RadioButton>(R.id.rb_voice_mail).visibility = View.GONE
            findViewById<TextView>(R.id.tv_voice_mail).visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.rb_voice_mail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_voice_mail).visibility = View.VISIBLE
        }

        // SMS is preferred when both channels are offered; if neither is offered, no radio stays
        // checked and the phone login click requests nothing.
        if (result.getSms()) {
            findViewById<RadioButton>(R.id.rb_sms).isChecked = true
        } else if (result.getVoiceCall()) {
            findViewById<RadioButton>(R.id.rb_voice_mail).isChecked = true
        }
    }

    /**
     * Gives read access to the current input mode, 0 for phone and 1 for email.
     */
    fun getMode(): Int {
        return mode
    }

}
