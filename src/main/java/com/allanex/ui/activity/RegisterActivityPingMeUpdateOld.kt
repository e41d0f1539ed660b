/*
 * Runs one verification screen that switches between two inputs. The first is emailInput, a
 * numeric field sent with method 1 or 2 according to the checked radio button. The second is
 * nameInput, an email-typed field checked by RegexUtils.isEmail and sent with method 3. setStep
 * stores a step code in the presenter as resendCooldown, and that value later picks the form, the
 * toolbar label, how ValidateActivity is opened and which EventBus event is posted on back.
 * Presenter callbacks start countdowns, open ValidateActivity and store "verifyid&account&extra"
 * in the submit button's tag; any text, option or country change clears that tag through
 * resetInput.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.ConfigVO
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.mvpframework.presenter.VerificationPresenter
import com.allanex.utils.KeyboardHeightObserver
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.AppSystemUtils
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import app.binding.ToolbarHeaderBinding
import app.binding.WebFormBinding
import events.CloudStateEvent
import events.EmailVerifyEvent
import mvpview.RegisterView
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class RegisterActivityPingMeUpdateOld : BaseMvpActivity<VerificationPresenter, WebFormBinding>(), RegisterView {
    /**
     * The presenter reads the -UPDATE_PHONE- flag from the required bundle, defaulting to false,
     * and is attached to this view as soon as it is built.
     */
    override fun createPresenter() = VerificationPresenter(this, requireBundle().getBoolean("-UPDATE_PHONE-", false)).apply { attachView(this@RegisterActivityPingMeUpdateOld) }
    /**
     * Set only by a validation result carrying Result 257; onBackPressed posts an event only when
     * it is true.
     */
    private var verified = false
    /**
     * 0 means the emailInput form (groupThree) is active and 1 the nameInput form (groupTwo); it
     * decides what requestCode sends, which submit checks run and whether onResume fetches country
     * info.
     */
    private var mLastVisibilityState: Int = 0
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    override fun createBinding(layoutInflater: LayoutInflater) = WebFormBinding.inflate(layoutInflater)

    override fun requiresBundle() = true

    override fun setupClickListeners() {
        super.setupClickListeners()
        backButton?.setOnClickListener { finish() }
        // Editing either input drops the stored verify tag and countdowns and hides the web check
        // in groupFour, since they belonged to the previous value.
        mBinding.emailInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                resetInput()
                if (mBinding.groupFour.visibility == View.VISIBLE) mBinding.groupFour.visibility = View.GONE
            }
        })
        mBinding.nameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                resetInput()
                if (mBinding.groupFour.visibility == View.VISIBLE) mBinding.groupFour.visibility = View.GONE
            }
        })
        // Switches to the emailInput form only if it is not already shown, clearing the other
        // input, all three countdowns and the stored tag before the step is re-applied.
        mBinding.panelTwo.setOnClickListener {
            //邮箱icon
            mLastVisibilityState = 0
            with(mBinding) {
                if (sectionDivider.visibility == View.GONE) {
                    sectionDivider.visibility = View.VISIBLE
                    dividerView.visibility = View.GONE
                    groupTwo.visibility = View.GONE
                    groupThree.visibility = View.VISIBLE
                    nameInput.setText("")
                    resetState()
                    groupFour.visibility = View.GONE
                    presenter?.cancelCountdown(1)
                    presenter?.cancelCountdown(2)
                    presenter?.cancelCountdown(3)
                    actionText.tag = null
                }
            }
            // setStep(0) matches no branch in setStep, so it only stores 0 and clears emailInput;
            // step 101 goes through showPhoneInput, which sets mLastVisibilityState back to 1.
            if (presenter?.resendCooldown!! < 10) setStep(0) else setStep(101)
        }
        mBinding.panelOne.setOnClickListener {
            //电话icon
            mLastVisibilityState = 1
            with(mBinding) {
                if (dividerView.visibility == View.GONE) {
                    dividerView.visibility = View.VISIBLE
                    sectionDivider.visibility = View.GONE
                    groupThree.visibility = View.GONE
                    groupTwo.visibility = View.VISIBLE
                    emailInput.setText("")
                    resetState()
                    groupFour.visibility = View.GONE
                    presenter?.cancelCountdown(1)
                    presenter?.cancelCountdown(2)
                    presenter?.cancelCountdown(3)
                    actionText.tag = null
                }
            }
            // Likewise step 1 only stores the value, while step 100 runs showEmailInput and sets
            // mLastVisibilityState to 0.
            if (presenter?.resendCooldown!! < 10) setStep(1) else setStep(100)
        }
        mBinding.titleText.setOnClickListener { SelectCountryActivity.start(this, ResourceUtils.getStringById(R.string.sa)) }
        // Switching the delivery option reloads the web check page when one is loaded, and drops
        // the stored tag and countdowns so the next tap requests a fresh code.
        mBinding.optionGroup.setOnCheckedChangeListener { _, checkedId ->
            if (!TextUtils.isEmpty(mBinding.webView.url)) {
                mBinding.webView.reload()
            }
            resetInput()
            resetState()
        }
        styleSubmitButton()
        // The tag is empty until a code has been requested; a stored tag is reused only when its
        // account part still matches the current input.
        mBinding.actionText.setOnClickListener { btn ->
            if (mLastVisibilityState == 0) {
                if (TextUtils.isEmpty(mBinding.emailInput.text.toString().trim())) {
                    AppSystemUtils.showToast(R.string.x9)
                    return@setOnClickListener
                }
                btn.tag.let {
                    if (it is String) {
                        // Kotlin's split keeps trailing empty parts, so both stored tag forms give
                        // three parts.
                        val data = it.split("&")
                        if (data.size > 2) {
                            // The stored account is compared with telCode2 plus the raw input; for
                            // example, tag "id&44123&123" matches input "123" only when telCode2
                            // is "44". The last flag is true only on step 1000.
                            if (data[1] == presenter?.telCode2 + mBinding.emailInput.text) {
                                ValidateActivity.start(this, data[0], data[1], data[2], presenter?.resendCooldown!! < 10, presenter?.resendCooldown == 1000)
                                return@setOnClickListener
                            }
                        }
                        when {
                            mBinding.optionGroup.checkedRadioButtonId == R.id.w5 -> {
                                LogUtils.i("rb_sms")
                                requestCode(1)
                            }
                            mBinding.optionGroup.checkedRadioButtonId == R.id.x5 -> {
                                LogUtils.i("rb_voice_mail")
                                requestCode(2)
                            }
                        }
                    } else {
                        when {
                            mBinding.optionGroup.checkedRadioButtonId == R.id.w5 -> {
                                requestCode(1)
                            }
                            mBinding.optionGroup.checkedRadioButtonId == R.id.x5 -> {
                                requestCode(2)
                            }
                        }
                    }
                }
            } else {
                val phoneNumber = mBinding.nameInput.text.toString().trim()
                if (TextUtils.isEmpty(phoneNumber)) {
                    AppSystemUtils.showToast(R.string.w9)
                    return@setOnClickListener
                }
                // The nameInput form accepts only text that RegexUtils.isEmail accepts.
                if (!RegexUtils.isEmail(phoneNumber)) {
                    AppSystemUtils.showToast(R.string.q9)
                    return@setOnClickListener
                }
                btn.tag.let {
                    if (it is String) {
                        val data = it.split("&")
                        if (data.size > 2 && data[1] == phoneNumber) {
                            // Reuses the stored verify id only when the phone is unchanged, with
                            // type 4 on step 1001 as when it was sent. Any other tag, or no tag,
                            // requests a new code with method 3.
                            if (presenter?.resendCooldown == 1001) {
                                ValidateActivity.startWithType(this, data[0], data[1], "", presenter?.resendCooldown!! < 10, false, 4)
                            } else {
                                ValidateActivity.start(this, data[0], data[1], "", presenter?.resendCooldown!! < 10, false)
                            }
                        } else requestCode(3)
                    } else {
                        requestCode(3)
                    }
                }
            }
        }
        // The keyboard observer is attached on a frame at least 200 ms later, not during setup.
        Choreographer.getInstance().postFrameCallbackDelayed({
            val contentView: View = findViewById(android.R.id.content)
            KeyboardHeightObserver.attachWithListener(contentView, KeyboardVisibilityListener(this))
        }, 200)

        // The web view used for the extra check in groupFour is set up by ProfileDialogHelper with
        // this activity.
        mBinding.webView.let { ProfileDialogHelper.setupWebView(it, this) }
    }

    override fun initViews() {
        super.initViews()
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        // groupOne starts hidden, and no code in this class makes it visible again.
        mBinding.groupOne.visibility = View.GONE
    }

    private fun resetState() {}
    /**
     * Re-enables the submit button and restores its colors; it is called at setup and when a
     * countdown reaches zero.
     */
    private fun styleSubmitButton() {
        mBinding.actionText.isEnabled = true
        mBinding.actionText.setSolid(ResourceUtils.getColorById(R.color.r))
        mBinding.actionText.setTextColor(ResourceUtils.getColorById(R.color.V))
    }

    /**
     * Shows the nameInput form with an email-address input type and the panelOne switch, and marks
     * state 1.
     */
    private fun showPhoneInput() {
        mLastVisibilityState = 1
        mBinding.nameInput.hint = ResourceUtils.getStringById(R.string.n1)
        mBinding.nameInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        mBinding.groupTwo.visibility = View.VISIBLE
        mBinding.groupThree.visibility = View.GONE


        mBinding.panelTwo.visibility = View.GONE
        mBinding.panelOne.visibility = View.VISIBLE
    }

    /**
     * Shows the emailInput form as a numeric field with the panelTwo switch, and marks state 0.
     */
    private fun showEmailInput() {
        mLastVisibilityState = 0
        mBinding.emailInput.hint = ResourceUtils.getStringById(R.string.o1)
        mBinding.emailInput.inputType = InputType.TYPE_CLASS_NUMBER
        mBinding.groupThree.visibility = View.VISIBLE
        mBinding.groupTwo.visibility = View.GONE


        mBinding.panelTwo.visibility = View.VISIBLE
        mBinding.panelOne.visibility = View.GONE

    }

    /**
     * emailInput is sent untrimmed while nameInput is trimmed, matching what the submit checks
     * looked at.
     */
    private fun requestCode(method: Int) {
        (if (mLastVisibilityState == 0) mBinding.emailInput.text.toString() else mBinding.nameInput.text.toString().trim()).let {
            presenter?.sendVerificationCode(it, method)
        }
    }

    /**
     * Hides the countdown text, stops countdowns 1 to 3 and forgets the stored verify tag, so the
     * next submit requests a new code.
     */
    fun resetInput() {
        mBinding.statusText.visibility = View.GONE
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
        mBinding.actionText.tag = null
    }

    /**
     * Only request 254 with result code 256 is handled. Missing extras, or a Result other than 257
     * (the default is 258), only logs a failure and leaves the screen open for another attempt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 254) {
            if (resultCode == 256) {
                LogUtils.i("验证信息返回，检查是否已验证成功")
                if (null != data && data.extras != null) {
                    val bundle = data.extras
                    if (bundle!!.getInt("Result", 258) == 257) {
                        LogUtils.i("验证成功")
                        verified = true
                        // Closing through onBackPressed is what posts the verified event and sets
                        // result 259.
                        onBackPressed()
                    } else {
                        LogUtils.e("验证失败")


                    }
                } else {
                    LogUtils.e("验证失败")

                }
            }
        }
    }

    /**
     * Countdowns are stopped before leaving. When verified, a resendCooldown below 10 posts
     * CloudStateEvent and any other value posts EmailVerifyEvent; result 259 is set either way.
     */
    override fun onBackPressed() {
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
        LogUtils.i(presenter?.resendCooldown, verified)
        if (verified) {
            if (presenter?.resendCooldown!! < 10) EventBus.getDefault().post(CloudStateEvent(verified)) else EventBus.getDefault().post(EmailVerifyEvent(verified))
        }
        setResult(259)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Country info is fetched on each resume only while the emailInput form is active.
        if (mLastVisibilityState == 0) presenter?.fetchCountryInfo()
    }

    override fun onViewReady() {
        // The caller's -FROM- text labels the back button.
        backButton?.text = requireBundle().getString("-FROM-")
    }

    companion object {
        /**
         * Opens this screen for a result with request code 254; currentStatus becomes the step
         * that onReturnToForeground applies.
         */
        fun start(activity: Activity, f: String, currentStatus: Int) {
            activity.startActivityForResult(
                Intent(activity, RegisterActivityPingMeUpdateOld::class.java).apply {
                    val bundle = Bundle()
                    bundle.putString("-FROM-", f)
                    bundle.putInt("-CURRENT_STATUS-", currentStatus)
                    putExtras(bundle)
                }, 254
            )
        }
    }

    /**
     * Shows "name (+code)", keeps the CountryInfo in the title's tag, drops any stored request and
     * passes the tel code to preRequestToVerify.
     */
    override fun onCountrySelected(result: CountryInfo) {
        mBinding.titleText.text = "${result.name} (+${result.telCode})"
        mBinding.titleText.tag = result
        resetInput()
        presenter?.preRequestToVerify(result.telCode)
        resetState()
    }

    /**
     * Handles a code sent for the nameInput form. Countdown 3 starts, and validation opens at once
     * on step 1001 (type 4) and step 101. On other steps only the tag is stored, so the next tap
     * opens validation. The tag ends in "&", giving an empty third part.
     */
    override fun onVerifyCodeSent(result: RequestToVerifyVO, email: String) {
        mBinding.statusText.visibility = View.VISIBLE
        presenter?.startCountdown(3)
        when (presenter?.resendCooldown) {
            1001 -> ValidateActivity.startWithType(this, result.verifyid, email, "", presenter?.resendCooldown!! < 10, false, 4)
            101 -> ValidateActivity.start(this, result.verifyid, email, "", presenter?.resendCooldown!! < 10, false)
        }
        val tag = result.verifyid + "&" + email + "&"
        mBinding.actionText.tag = tag
    }

    /**
     * Handles a code sent for the emailInput form. The countdown for the method used starts, and
     * ValidateActivity always opens with the raw emailInput text as the third value.
     */
    override fun onVerifyRequestSent(result: RequestToVerifyVO, phone: String, method: Int) {
        mBinding.statusText.visibility = View.VISIBLE
        presenter?.startCountdown(method)
        val phoneNum = mBinding.emailInput.text.toString()
        ValidateActivity.start(this, result.verifyid, phone, phoneNum, presenter?.resendCooldown!! < 10, presenter?.resendCooldown == 1000)
        // Remembered so a repeated tap on the same account reopens validation instead of requesting again
        val tag = result.verifyid + "&" + phone + "&" + phoneNum
        mBinding.actionText.tag = tag
    }

    /**
     * Hides unsupported options, then checks the first supported one. For example, with sms=false
     * and voiceCall=true, optionYes is unchecked and hidden and optionNo ends checked. If neither
     * is supported, both are hidden and neither is checked.
     */
    override fun onPreRequestResult(result: PreRequestToVerifyVO) {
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
        if (result.sms) mBinding.optionYes.isChecked = true else if (result.voiceCall) mBinding.optionNo.isChecked = true
    }

    /**
     * Shows groupFour and loads the check page from vo.url; the message dialog appears only when
     * the web view is already visible.
     */
    override fun onVerifyRequired(vo: RequestToVerifyVO, detailMessage: String) {
        mBinding.groupFour.visibility = View.VISIBLE
        if (mBinding.webView.visibility == View.VISIBLE) {
            MessageDialogBuilder(this)
                .setMessageText(detailMessage)
                .setPositiveButton { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        }
        LogUtils.i(mBinding.webView.url)
        mBinding.webView.loadUrl(vo.url)

    }

    /**
     * A request error is shown in a dialog, and the web check page is reloaded.
     */
    override fun onVerifyError(it: Throwable) {
        MessageDialogBuilder(this)
            .setMessageText(it.message)
            .setPositiveButton { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
        mBinding.webView.reload()
    }

    /**
     * Each positive tick shows, for example, "(3s)"; at 0 the request state is cleared and the
     * button is restored.
     */
    override fun onCountdownTick(method: Int, countdown: Long) {
        if (countdown > 0L) mBinding.statusText.text = "(${countdown}s)" else {
            resetInput()
            styleSubmitButton()
        }
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        // getInt returns 0 when -CURRENT_STATUS- is absent, which setStep treats as a bare step.
        setStep(requireBundle().getInt("-CURRENT_STATUS-"))
    }

    /**
     * Stores the step in the presenter as resendCooldown and always clears emailInput, which fires
     * its text watcher and so resetInput. Steps 101 and 1001 show the nameInput form and 100 and
     * 1000 the emailInput form, each with its own menu label; other values change only the stored
     * step.
     */
    override fun setStep(result: Int) {
        presenter?.setResendCooldown(result)
        mBinding.emailInput.setText("")
        with(mToolbarMainTitleBar) {
            menuButton.visibility = View.VISIBLE
        }
        when (result) {
            101 -> {
                mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.m6)
                mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
                showPhoneInput()
            }
            100 -> {
                mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.n6)
                mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
                showEmailInput()
            }
            1000 -> {
                mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.K7)
                mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
                showEmailInput()
            }
            1001 -> {
                mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.I7)
                mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
                showPhoneInput()
            }
        }
    }

    /**
     * Attached to the content view from setupClickListeners; it reads the activity's bindings to
     * check the inputs when the keyboard closes.
     */
    class KeyboardVisibilityListener(private val activity: RegisterActivityPingMeUpdateOld) : KeyboardHeightObserver.KeyboardListener {

        override fun onKeyboardShown() {
            LogUtils.i("softShow")
        }

        override fun onKeyboardHidden() {
            LogUtils.i("softHide")
            // Nothing is shown when both inputs are blank. Otherwise only a non-blank nameInput
            // that fails RegexUtils.isEmail gives a toast.
            if (TextUtils.isEmpty(activity.mBinding.emailInput.text.toString().trim()) && TextUtils.isEmpty(activity.mBinding.nameInput.text.toString().trim())) return
            if (!TextUtils.isEmpty(activity.mBinding.nameInput.text.toString().trim()) && !RegexUtils.isEmail(activity.mBinding.nameInput.text.toString().trim()))
                AppSystemUtils.showToast(R.string.q9)
        }

    }

    override fun onConfigLoaded(vo: ConfigVO) {
        super.onConfigLoaded(vo)
    }
}
