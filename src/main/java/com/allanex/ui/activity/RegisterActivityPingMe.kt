/*
 * Drives a sign-up screen where the user enters a phone number or an email, passes a captcha page
 * shown in a WebView, asks the presenter to send a code, and then opens ValidateActivity.
 * `loginType` selects phone mode (0, number typed into `emailInput`) or email mode (1,
 * `nameInput`). A keyboard hide or a country pick calls `fetchConfig`, and `onConfigLoaded` loads
 * the captcha URL. The page's JavaScript then calls `loginVerifySuccess` or `loginVerifyFail`,
 * which enable or disable the submit button. Submitting calls `sendCode`; the presenter answers
 * through `onPhoneVerifySent` or `onVerifyCodeSent`, which start a countdown and keep
 * "verifyid&target&extra" in `actionText.tag` so a later submit can reopen ValidateActivity. A
 * returned `Result` of 257 marks the user verified, and `onBackPressed` then posts an EventBus
 * event.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.binding.ToolbarHeaderBinding
import app.binding.WebFormBinding

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.ConfigVO
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.mvpframework.presenter.VerificationPresenter
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.SimpleTextWatcher

import events.CloudStateEvent
import events.EmailVerifyEvent

import mvpview.RegisterView

import org.greenrobot.eventbus.EventBus

/**
 * 注册 - 注册码验证界面
 * 输入手机号或邮箱获取注册码
 */
@SuppressLint("SetTextI18n")
class RegisterActivityPingMe :
    BaseMvpActivity<VerificationPresenter, WebFormBinding>(),
    RegisterView {

    /**
     * Assigned in initViews; onSendMethodChanged writes its menu button text, so that call depends
     * on initViews having run first.
     */
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * 0 means the phone flow, where the number is typed into emailInput; 1 means the email flow,
     * using nameInput. The text watchers, submit handler, onConfigLoaded and onResume all branch
     * on it.
     */
    var loginType = 0
        private set
    /**
     * Set only in onActivityResult when ValidateActivity reports 257; onBackPressed reads it to
     * decide whether to post a verification event.
     */
    private var verified = false

    override fun requiresBundle() = true

    /**
     * Besides the initial call in setupClickListeners, any edit, option change or country change
     * calls this, so submit stays off until the captcha page calls loginVerifySuccess or a
     * countdown ends.
     */
    private fun disableSubmitButton() {
        mBinding.actionText.isEnabled = false
        mBinding.actionText.setSolid(ResourceUtils.getColorById(R.color.G))
        mBinding.actionText.setTextColor(ResourceUtils.getColorById(R.color.V))
    }

    private fun enableSubmitButton() {
        mBinding.actionText.isEnabled = true
        mBinding.actionText.setSolid(ResourceUtils.getColorById(R.color.r))
        mBinding.actionText.setTextColor(ResourceUtils.getColorById(R.color.V))
    }

    /**
     * Picks the mode from parity alone: 0, 10 and 1000 are even and give the phone layout, while
     * 1, 11 and 101 are odd and give the email layout.
     */
    private fun setInputMode(result: Int) {
        if (result % 2 == 0) {
            loginType = 0
            mBinding.emailInput.setHint(ResourceUtils.getStringById(R.string.o1))
            mBinding.emailInput.setInputType(InputType.TYPE_CLASS_NUMBER)
            mBinding.groupThree.visibility = View.VISIBLE
            mBinding.groupTwo.visibility = View.GONE
            mBinding.panelTwo.visibility = View.VISIBLE
            mBinding.panelOne.visibility = View.GONE
        } else {
            loginType = 1
            mBinding.nameInput.setHint(ResourceUtils.getStringById(R.string.n1))
            mBinding.nameInput.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            mBinding.groupTwo.visibility = View.VISIBLE
            mBinding.groupThree.visibility = View.GONE
            mBinding.panelTwo.visibility = View.GONE
            mBinding.panelOne.visibility = View.VISIBLE
        }
    }

    /**
     * Clearing the tag makes the next submit request a fresh code instead of reopening
     * ValidateActivity with a stored verifyid.
     */
    fun resetVerifyUi() {
        mBinding.statusText.visibility = View.GONE
        resetPresenterTimers()
        mBinding.actionText.tag = null
    }

    /**
     * The method is 1 for SMS, 2 for voice and 3 for email, as chosen in the submit handler. Only
     * the email text is trimmed here.
     */
    private fun sendCode(method: Int) {
        val s = if (loginType == 0) mBinding.emailInput.text.toString() else mBinding.nameInput.text.toString().trim()
        presenter?.sendVerificationCode(s, method)
    }

    /**
     * Cancels all three countdown ids, because either onPhoneVerifySent (id 1 or 2) or
     * onVerifyCodeSent (id 3) may have started one.
     */
    private fun resetPresenterTimers() {
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
    }

    /**
     * Reveals the captcha area. If the web view was already visible, the detail message is first
     * shown in a dialog, and then the page from vo.url replaces the current one.
     */
    override fun showVerifyCaptcha(vo: RequestToVerifyVO, detailMessage: String) {
        mBinding.groupFour.visibility = View.VISIBLE
        if (mBinding.contentWeb.visibility == View.VISIBLE) {
            MessageDialogBuilder(this).setMessageText(detailMessage)
                .setPositiveButton { dialog, which -> dialog.dismiss() }
                .create().show()
        }
        // Logs the URL being replaced, before loadUrl changes it.
        LogUtils.i(mBinding.contentWeb.url)
        mBinding.contentWeb.loadUrl(vo.url)
    }

    /**
     * Starts in the phone layout, matching the default loginType of 0.
     */
    override fun initViews() {
        super.initViews()
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mBinding.sectionDivider.visibility = View.VISIBLE
        mBinding.dividerView.visibility = View.GONE
        mBinding.groupThree.visibility = View.VISIBLE
        mBinding.groupTwo.visibility = View.GONE
        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.fetchCurrentStatus()
    }

    /**
     * A tick such as countdown 42 shows "(42s)". At 0 or below, the tag is cleared and submit is
     * re-enabled, so the user can request a new code.
     */
    override fun onCountdown(method: Int, countdown: Long) {
        if (countdown > 0) {
            mBinding.statusText.text = "(${countdown}s)"
        } else {
            resetVerifyUi()
            enableSubmitButton()
        }
    }

    /**
     * The reload in `also` runs right after the dialog is shown, not when it is dismissed, so the
     * captcha page restarts while the dialog is open.
     */
    override fun onError3(error: Throwable) {
        CustomDialogBuilder(this).setIcon(R.mipmap.D1).setMessage(error.message)
            .setPositiveButton { dialog, which -> dialog.dismiss() }.create()
            .show().also { mBinding.contentWeb.reload() }
    }

    /**
     * Stores the result as the presenter's resendCooldown. Later code reads its range: below 10
     * selects CloudStateEvent and true for ValidateActivity's fourth flag, and exactly 1000 sets
     * the fifth flag. Clearing emailInput fires its watcher, which disables submit.
     */
    override fun onSendMethodChanged(result: Int) {
        presenter?.resendCooldown = result
        mBinding.emailInput.setText("")
        // Traced: 0 gives the phone mode with both panels shown; 11 gives the email mode with
        // groupOne hidden and title o6; 101 is email with title fb; 1000 skips setInputMode, so
        // loginType stays as it was.
        if (result < 10) {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.B5)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
            mBinding.groupOne.visibility = View.VISIBLE
            setInputMode(result)
            mBinding.panelTwo.visibility = View.VISIBLE
            mBinding.panelOne.visibility = View.VISIBLE
        } else if (result in 10..999) {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.o6)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
            mBinding.groupOne.visibility = View.GONE
            setInputMode(result)
            if (result == 101) {
                mBinding.groupOne.visibility = View.GONE
                mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.fb)
            }
        } else {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.V8)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
            mBinding.groupOne.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(mBinding.emailInput.text.toString())) {
            presenter?.fetchConfig()
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater) =
        WebFormBinding.inflate(layoutInflater)

    /**
     * requiresBundle returns true, so requireBundle can be used here for the back label under the
     * "-FROM-" key.
     */
    override fun onViewReady() {
        super.onViewReady()
        backButton?.text = requireBundle().getString("-FROM-")
    }

    /**
     * Called by the page's JavaScript through the "android" bridge on a non-UI thread, hence
     * runOnUiThread. The page reloads after 3000 ms so a new captcha is offered.
     */
    @JavascriptInterface
    fun loginVerifyFail(verifyFail: String) {
        LogUtils.w(verifyFail)
        runOnUiThread {
            disableSubmitButton()
            mBinding.contentWeb.postDelayed({ mBinding.contentWeb.reload() }, 3000L)
        }
    }

    /**
     * The only path that enables submit after a captcha pass; it runs on the UI thread for the
     * same reason as loginVerifyFail.
     */
    @JavascriptInterface
    fun loginVerifySuccess(verifySuccess: String) {
        LogUtils.w(verifySuccess)
        runOnUiThread { enableSubmitButton() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupClickListeners() {
        super.setupClickListeners()
        backButton?.setOnClickListener { finish() }
        // Any edit to the phone number cancels the captcha pass. If a code was already sent in
        // phone mode, the stored tag and countdowns are cleared, because the tag refers to the old
        // number.
        mBinding.emailInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                disableSubmitButton()
                if (loginType == 0 && mBinding.actionText.tag != null && mBinding.actionText.tag is String) {
                    resetVerifyUi()
                }
            }
        })
        // Same rule for the email field, applied only while in email mode.
        mBinding.nameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                disableSubmitButton()
                if (loginType == 1 && mBinding.actionText.tag != null && mBinding.actionText.tag is String) {
                    resetVerifyUi()
                }
            }
        })
        // The layout is rebuilt only when switching over from email, detected by sectionDivider
        // being hidden. The method code is then reset to 0 or 10, keeping the current cooldown
        // range below or at or above 10.
        mBinding.panelTwo.setOnClickListener {
            loginType = 0
            if (mBinding.sectionDivider.visibility == View.GONE) {
                mBinding.sectionDivider.visibility = View.VISIBLE
                mBinding.dividerView.visibility = View.GONE
                mBinding.groupTwo.visibility = View.GONE
                mBinding.groupThree.visibility = View.VISIBLE
                mBinding.nameInput.setText("")
                disableSubmitButton()
                mBinding.groupFour.visibility = View.GONE
                resetVerifyUi()
            }
            if (presenter!!.resendCooldown < 10) {
                onSendMethodChanged(0)
            } else onSendMethodChanged(10)
        }
        // Mirror of the phone panel. Switching to email clears the phone text and hides the
        // captcha, then applies 1 or 11.
        mBinding.panelOne.setOnClickListener {
            loginType = 1
            if (mBinding.dividerView.visibility == View.GONE) {
                mBinding.dividerView.visibility = View.VISIBLE
                mBinding.sectionDivider.visibility = View.GONE
                mBinding.groupThree.visibility = View.GONE
                mBinding.groupTwo.visibility = View.VISIBLE
                mBinding.emailInput.setText("")
                disableSubmitButton()
                mBinding.groupFour.visibility = View.GONE
                resetVerifyUi()
            }
            if (presenter!!.resendCooldown < 10) onSendMethodChanged(1) else onSendMethodChanged(11)
        }
        mBinding.titleText.setOnClickListener {
            SelectCountryActivity.start(
                this,
                ResourceUtils.getStringById(R.string.sa)
            )
        }
        // Switching between SMS and voice reloads any captcha page and drops the stored code, so a
        // new captcha pass and a new send are needed.
        mBinding.optionGroup.setOnCheckedChangeListener { _, _ ->
            if (!TextUtils.isEmpty(mBinding.contentWeb.url)) mBinding.contentWeb.reload()
            resetVerifyUi()
            disableSubmitButton()
        }
        disableSubmitButton()
        // Phone mode: an empty number shows toast x9. Email mode: an empty value shows w9 and an
        // invalid address shows q9. Each stops there.
        mBinding.actionText.setOnClickListener { view ->
            if (loginType == 0) {
                if (TextUtils.isEmpty(mBinding.emailInput.text.toString().trim())) {
                    com.allanex.utils.AppSystemUtils.showToast(R.string.x9)
                    return@setOnClickListener
                }
                // A stored tag means a code was already sent. If its target still matches,
                // ValidateActivity reopens with the saved verifyid instead of sending again.
                if (view.tag != null && view.tag is String) {
                    val s = view.tag as String
                    val split = s.split("&").toTypedArray()
                    if (split.size > 2) {
                        // The stored phone is compared with presenter.telCode2 prefixed to the
                        // untrimmed input; any difference falls through to sending a new code.
                        if (split[1] == presenter?.telCode2 + mBinding.emailInput.text) {
                            ValidateActivity.start(
                                this, split[0], split[1], split[2],
                                presenter!!.resendCooldown < 10,
                                presenter?.resendCooldown == 1000
                            )
                            return@setOnClickListener
                        }
                    }
                    // If neither radio button is checked, as when showAvailableMethods hid both,
                    // no code is sent.
                    if (mBinding.optionGroup.checkedRadioButtonId == R.id.w5) {
                        LogUtils.i("rb_sms")
                        sendCode(1)
                    } else if (mBinding.optionGroup.checkedRadioButtonId == R.id.x5) {
                        LogUtils.i("rbVoiceMail")
                        sendCode(2)
                    }
                } else {
                    if (mBinding.optionGroup.checkedRadioButtonId == R.id.w5) {
                        sendCode(1)
                    } else if (mBinding.optionGroup.checkedRadioButtonId == R.id.x5) {
                        sendCode(2)
                    }
                }
            } else {
                // 邮箱
                val s = mBinding.nameInput.text.toString().trim()
                if (TextUtils.isEmpty(s)) {
                    com.allanex.utils.AppSystemUtils.showToast(R.string.w9)
                    return@setOnClickListener
                }
                if (!RegexUtils.isEmail(s)) {
                    com.allanex.utils.AppSystemUtils.showToast(R.string.q9)
                    return@setOnClickListener
                }
                if (view.tag != null && view.tag is String) {
                    val s1 = view.tag as String
                    val split = s1.split("&").toTypedArray()
                    if (split.size > 2) {
                        // When the stored email equals the trimmed input, ValidateActivity reopens
                        // with an empty third argument; otherwise a new code is sent by email.
                        if (split[1] == s) {
                            ValidateActivity.start(
                                this, split[0], split[1], "",
                                presenter!!.resendCooldown < 10, false
                            )
                        } else sendCode(3)
                    } else sendCode(3)
                } else sendCode(3)
            }
        }
        // Attached 200 ms after a frame callback. Closing the keyboard is what normally triggers
        // fetchConfig and thus the captcha load for the typed value.
        val obver = com.allanex.utils.KeyboardHeightObserver
        Choreographer.getInstance().postFrameCallbackDelayed({
            obver.attachWithListener(
                findViewById(android.R.id.content),
                object : com.allanex.utils.KeyboardHeightObserver.KeyboardListener {
                    override fun onKeyboardShown() {
                        LogUtils.i("softShow")
                    }

                    override fun onKeyboardHidden() {
                        LogUtils.i("softHide")
                        // Nothing to check when both fields are blank; a non-blank but malformed
                        // email shows q9 and skips fetchConfig.
                        if (TextUtils.isEmpty(mBinding.emailInput.text.toString().trim())
                            && TextUtils.isEmpty(mBinding.nameInput.text.toString().trim())
                        ) {
                            return
                        }
                        if (!TextUtils.isEmpty(mBinding.nameInput.text.toString().trim())) {
                            if (!RegexUtils.isEmail(
                                    mBinding.nameInput.text.toString().trim()
                                )
                            ) {
                                com.allanex.utils.AppSystemUtils.showToast(R.string.q9)
                                return
                            }
                        }
                        presenter?.fetchConfig()
                    }
                })
        }, 200)

        // Exposes this activity's @JavascriptInterface methods to the page as the object
        // "android".
        mBinding.contentWeb.addJavascriptInterface(this, "android")
        mBinding.contentWeb.settings.setUseWideViewPort(true)
        mBinding.contentWeb.settings.setLoadWithOverviewMode(true)
        // Loads the captcha page from the network rather than the cache.
        mBinding.contentWeb.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mBinding.contentWeb.settings.loadsImagesAutomatically = true
        mBinding.contentWeb.settings.javaScriptEnabled = true
        mBinding.contentWeb.settings.defaultTextEncodingName = "utf-8"
        mBinding.contentWeb.settings.domStorageEnabled = true
        mBinding.contentWeb.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // When a page finishes it calls showLoading; when a page starts it calls hideLoading only
        // while the soft keyboard is hidden.
        mBinding.contentWeb.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                showLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (!KeyboardUtils.isSoftInputVisible(this@RegisterActivityPingMe)) {
                    hideLoading()
                }
            }
        }
        mBinding.contentWeb.clearHistory()
    }

    /**
     * Builds the captcha URL. countryCode is "CN" for zh_cn or zh_tw and "US" otherwise. Example:
     * languageCode "en", telCode "1" and input "5550100" give
     * "?languageCode=en&clientTag=2&phone=15550100&countryCode=US".
     */
    override fun onConfigLoaded(vo: ConfigVO) {
        LogUtils.w(vo)
        val languageCode = UserSystemPrefs.getInstance().languagecode
        var countryCode = "US"
        if (languageCode == "zh_cn" || languageCode == "zh_tw") {
            countryCode = "CN"
        }
        // The phone branch needs a CountryInfo in titleText.tag, set by onCountrySelected; without
        // it the phone flow falls to the else branch.
        if (loginType == 0 && mBinding.titleText.tag != null && !TextUtils.isEmpty(mBinding.emailInput.text.toString())) {
            val phone = (mBinding.titleText.tag as CountryInfo).telCode + mBinding.emailInput.text
            var urls =
                vo.aliCaptchaUrl + "?languageCode=${languageCode}&clientTag=2&phone=$phone&countryCode=${countryCode}"
            LogUtils.i(urls)
            mBinding.contentWeb.loadUrl(urls)
            mBinding.groupFour.visibility = View.VISIBLE
        } else if (loginType == 1 && !TextUtils.isEmpty(mBinding.nameInput.text.toString())) {
            val email = Uri.encode(mBinding.nameInput.text.toString())
            var urls =
                vo.aliCaptchaUrl + "?languageCode=${languageCode}&clientTag=2&email=$email&countryCode=${countryCode}"
            LogUtils.i(urls)
            mBinding.contentWeb.loadUrl(urls)
            mBinding.groupFour.visibility = View.VISIBLE
        } else {
            showLoading()
        }
    }

    /**
     * Shows only the offered methods and checks SMS first, else voice. If neither is offered, both
     * stay hidden and unchecked.
     */
    override fun showAvailableMethods(result: PreRequestToVerifyVO) {
        if (!result.sms) {
            mBinding.optionYes.isChecked = false
            mBinding.optionYes.visibility = View.GONE
            mBinding.captionText.visibility = View.GONE
        } else {
            mBinding.optionYes.visibility = View.VISIBLE
            mBinding.captionText.visibility = View.VISIBLE
        }
        if (!result.voiceCall) {
            mBinding.optionNo.isChecked = false
            mBinding.optionNo.visibility = View.GONE
            mBinding.footerText.visibility = View.GONE
        } else {
            mBinding.optionNo.visibility = View.VISIBLE
            mBinding.footerText.visibility = View.VISIBLE
        }
        if (result.sms) {
            mBinding.optionYes.isChecked = true
        } else if (result.voiceCall) {
            mBinding.optionNo.isChecked = true
        }
    }

    /**
     * Keeps the chosen country in titleText.tag for onConfigLoaded. Any sent code is dropped
     * because the full number changes, and the available methods are queried for the new tel code.
     */
    override fun onCountrySelected(result: CountryInfo) {
        mBinding.titleText.text = result.name + " (+" + result.telCode + ")"
        mBinding.titleText.tag = result
        resetVerifyUi()
        presenter?.preRequestToVerify(result.telCode)
        disableSubmitButton()
        if (!TextUtils.isEmpty(mBinding.emailInput.text.toString())) presenter?.fetchConfig()
    }

    /**
     * Only request 254 with result 256 is handled. The "Result" extra defaults to 258, and only
     * 257 counts as success, which then leaves through onBackPressed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 254 && resultCode == 256) {
            LogUtils.i("验证信息返回，检查是否已验证成功")
            if (data != null && data.extras != null) {
                val bundle = data.extras
                val verifyResult = bundle!!.getInt("Result", 258)
                if (verifyResult == 257) {
                    LogUtils.i("验证成功")
                    verified = true
                    onBackPressed()
                } else {
                    LogUtils.e("验证失败")
                }
            } else {
                LogUtils.e("验证失败")
            }
        }
    }

    /**
     * Stops the countdowns. If verified, a cooldown below 10 posts CloudStateEvent and any other
     * value posts EmailVerifyEvent. Result 259 is set either way.
     */
    override fun onBackPressed() {
        resetPresenterTimers()
        LogUtils.i(presenter?.resendCooldown, verified)
        if (verified) {
            if (presenter!!.resendCooldown < 10) {
                EventBus.getDefault().post(CloudStateEvent(verified))
            } else {
                EventBus.getDefault().post(EmailVerifyEvent(verified))
            }
        }
        setResult(259)
        super.onBackPressed()
    }

    /**
     * Email send uses countdown id 3. The tag's trailing "&" keeps three parts for the size check
     * in the submit handler.
     */
    override fun onVerifyCodeSent(result: RequestToVerifyVO, email: String) {
        mBinding.statusText.visibility = View.VISIBLE
        presenter?.startCountdown(3)
        ValidateActivity.start(
            this, result.verifyid, email, "",
            presenter!!.resendCooldown < 10, false
        )
        mBinding.actionText.tag = result.verifyid + "&" + email + "&"
    }

    /**
     * Countdown id equals the send method (1 SMS, 2 voice). The tag's third part is the raw number
     * from emailInput, and the second is the phone the presenter returned, which the submit
     * handler compares.
     */
    override fun onPhoneVerifySent(result: RequestToVerifyVO, phone: String, method: Int) {
        mBinding.statusText.visibility = View.VISIBLE
        presenter?.startCountdown(method)
        val email = mBinding.emailInput.text.toString()
        ValidateActivity.start(
            this, result.verifyid, phone, email,
            presenter!!.resendCooldown < 10, presenter?.resendCooldown == 1000
        )
        mBinding.actionText.tag = result.verifyid + "&" + phone + "&" + email
    }

    /**
     * Refreshes country data on every resume while in phone mode.
     */
    override fun onResume() {
        super.onResume()
        if (loginType == 0) {
            presenter?.fetchCountryInfo()
        }
    }

    /**
     * The "-UPDATEPHONE-" flag from the required bundle defaults to false, and the presenter is
     * attached to this view before use.
     */
    override fun createPresenter() =
        VerificationPresenter(this, requireBundle().getBoolean("-UPDATEPHONE-", false)).apply {
            attachView(this@RegisterActivityPingMe)
        }

    companion object
}
