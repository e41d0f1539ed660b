/*
 * Drives a verification screen where the user enters either a number (mode 0, typed into
 * emailInput next to the chosen country) or an email address (mode 1, typed into nameInput), asks
 * VerificationPresenter to send a code, and opens ValidateActivity to enter it. The presenter
 * answers through the RegisterView callbacks, which start a countdown, launch ValidateActivity and
 * store a "verifyid&identifier&name" tag on the submit view. A later submit with an unchanged
 * identifier reuses that tag instead of requesting again, while a text edit, option change or
 * country change clears it through resetVerifyState. The presenter's resend cooldown value doubles
 * as a state code that picks titles and the input mode, and a successful validation result ends
 * the screen and posts an event.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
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
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.mvpframework.presenter.VerificationPresenter
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.KeyboardHeightObserver
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.SimpleTextWatcher
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import app.binding.ToolbarHeaderBinding
import app.binding.WebFormBinding
import events.CloudStateEvent
import events.EmailVerifyEvent
import mvpview.RegisterView
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class RegisterActivityPingMeOld : BaseMvpActivity<VerificationPresenter, WebFormBinding>(), RegisterView {


    companion object


    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Set only from a successful ValidateActivity result; onBackPressed reads it to decide whether
     * to post an event.
     */
    private var verifySucceeded: Boolean = false
    /**
     * 0 means the number field (emailInput) is active and 1 means the email field (nameInput);
     * submit, requestVerifyCode and onResume branch on it.
     */
    private var mode: Int = 0


    /**
     * Restores the submit view to enabled with its normal colors; called at setup and when a
     * countdown reaches zero.
     */
    private fun resetSubmitButton() {
        with(mBinding) {
            actionText.isEnabled = true
            actionText.setSolid(ResourceUtils.getColorById(R.color.r))
            actionText.setTextColor(ResourceUtils.getColorById(R.color.V))
        }
    }

    private fun resetInput() {
    }

    private fun updateInputMode(state: Int) {
        // The parity of the state picks the mode: 0 and 10 are even and show the number field,
        // while 1 and 11 are odd and show the email field.
        if (state % 2 == 0) {
            mode = 0
            mBinding.emailInput.hint = ResourceUtils.getStringById(R.string.o1)
            mBinding.emailInput.inputType = InputType.TYPE_CLASS_NUMBER
            mBinding.groupThree.visibility = View.VISIBLE
            mBinding.groupTwo.visibility = View.GONE
            mBinding.panelTwo.visibility = View.VISIBLE
            mBinding.panelOne.visibility = View.GONE
        } else {
            mode = 1
            mBinding.nameInput.hint = ResourceUtils.getStringById(R.string.n1)
            mBinding.nameInput.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            mBinding.groupTwo.visibility = View.VISIBLE
            mBinding.groupThree.visibility = View.GONE
            mBinding.panelTwo.visibility = View.GONE
            mBinding.panelOne.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the field watchers, the panel and submit listeners, then the keyboard observer and the
     * webView setup.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun setupClickListeners() {
        super.setupClickListeners()

        backButton?.setOnClickListener { finish() }

        // Editing either field drops any stored request tag and running countdowns, so the next
        // submit sends a fresh request, and it also hides groupFour.
        mBinding.emailInput.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                resetVerifyState()
                if (mBinding.groupFour.visibility == View.VISIBLE) {
                    mBinding.groupFour.visibility = View.GONE
                }
            }
        })

        mBinding.nameInput.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                resetVerifyState()
                if (mBinding.groupFour.visibility == View.VISIBLE) {
                    mBinding.groupFour.visibility = View.GONE
                }
            }
        })

        // The reset block runs only when switching from the email layout, because initViews and
        // this branch leave sectionDivider visible; a second tap keeps the typed number.
        mBinding.panelTwo.setOnClickListener {
            mode = 0
            if (mBinding.sectionDivider.visibility == View.GONE) {
                mBinding.sectionDivider.visibility = View.VISIBLE
                mBinding.dividerView.visibility = View.GONE
                mBinding.groupTwo.visibility = View.GONE
                mBinding.groupThree.visibility = View.VISIBLE
                mBinding.nameInput.setText("")
                resetInput()
                mBinding.groupFour.visibility = View.GONE
                resetVerifyState()
            }

            // A cooldown below 10 gives state 0 and any other value gives 10, so both are even and
            // updateInputMode stays in number mode.
            val isPhoneEnabled = presenter?.getResendCooldown()!! < 10
            if (isPhoneEnabled) {
                updateTitleForState(0)
            } else {
                updateTitleForState(10)
            }
        }

        mBinding.panelOne.setOnClickListener {
            mode = 1
            if (mBinding.dividerView.visibility == View.GONE) {
                mBinding.dividerView.visibility = View.VISIBLE
                mBinding.sectionDivider.visibility = View.GONE
                mBinding.groupThree.visibility = View.GONE
                mBinding.groupTwo.visibility = View.VISIBLE
                mBinding.emailInput.setText("")
                resetInput()
                mBinding.groupFour.visibility = View.GONE
                resetVerifyState()
            }

            // Mirrors the other panel with the odd states 1 or 11, so updateInputMode selects
            // email mode.
            val state = if (presenter?.getResendCooldown()!! < 10) 1 else 11
            updateTitleForState(state)
        }

        mBinding.titleText.setOnClickListener {
            SelectCountryActivity.start(this, ResourceUtils.getStringById(R.string.sa))
        }

        // Changing the checked option reloads any loaded page and clears the stored tag, so the
        // next submit requests a code by the newly chosen method.
        mBinding.optionGroup.setOnCheckedChangeListener { _, _ ->

            if (!TextUtils.isEmpty(mBinding.webView.url)) {
                mBinding.webView.reload()
            }

            resetVerifyState()
            resetInput()
        }
        resetSubmitButton()

        // Submit either reuses a pending request or sends a new one; type 1 or 2 comes from which
        // radio id is checked, and type 3 is email.
        mBinding.actionText.setOnClickListener { v ->
            if (mode == 0) {
                val phone = mBinding.emailInput.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    AppSystemUtils.showToast(R.string.x9)
                    return@setOnClickListener
                }
                if (v.getTag() != null && v.getTag() is String) {
                    // The tag has the form "verifyid&number&name" and is written by
                    // onPhoneCodeSent; a match on split[1] reopens ValidateActivity with the
                    // stored verifyid instead of sending again.
                    val split = (v.getTag() as String).split("&")
                    // split[1] is compared with the presenter's getTelCode2() prefix plus the raw
                    // field text; on a mismatch the code falls through to a new request, and with
                    // neither radio id checked nothing happens.
                    if (split.size > 2 && split[1] == presenter?.getTelCode2() + mBinding.emailInput.text) {
                        ValidateActivity.start(
                            this,
                            split[0],
                            split[1],
                            split[2],
                            presenter?.getResendCooldown()!! < 10,
                            presenter?.getResendCooldown() == 1000
                        )
                        return@setOnClickListener
                    }
                    if (mBinding.optionGroup.checkedRadioButtonId == R.id.w5) {
                        requestVerifyCode(1)
                        return@setOnClickListener
                    }
                    if (mBinding.optionGroup.checkedRadioButtonId == R.id.x5) {
                        requestVerifyCode(2)
                        return@setOnClickListener
                    }
                    return@setOnClickListener
                }
                if (mBinding.optionGroup.checkedRadioButtonId == R.id.w5) {
                    requestVerifyCode(1)
                    return@setOnClickListener
                }
                if (mBinding.optionGroup.checkedRadioButtonId == R.id.x5) {
                    requestVerifyCode(2)
                    return@setOnClickListener
                }
                return@setOnClickListener
            }

            // In email mode, an empty address and a malformed address each show their own toast
            // before any request is made.
            val name = mBinding.nameInput.text.toString().trim()
            if (TextUtils.isEmpty(name)) {
                AppSystemUtils.showToast(R.string.w9)
                return@setOnClickListener
            }
            if (!RegexUtils.isEmail(name)) {
                AppSystemUtils.showToast(R.string.q9)
                return@setOnClickListener
            }
            if (v.getTag() != null && v.getTag() is String) {
                val split2 = (v.getTag() as String).split("&")
                if (split2.size > 2 && split2[1] == name) {
                    ValidateActivity.start(
                        this,
                        split2[0],
                        split2[1],
                        "",
                        presenter?.getResendCooldown()!! < 10,
                        false
                    )
                    return@setOnClickListener
                }
            }
            requestVerifyCode(3)
        }

        // The keyboard observer is attached to the content root on a later frame, at least 200 ms
        // after setup.
        Choreographer.getInstance().postFrameCallbackDelayed({
            KeyboardHeightObserver.attachWithListener(
                findViewById(
                    android.R.id.content
                ), SoftKeyboardCallback(this)
            )
        }, 200L)

        ProfileDialogHelper.setupWebView(mBinding.webView, this)
    }

    /**
     * The number is passed as typed, without trimming, while the email is trimmed, the same as in
     * the submit checks.
     */
    private fun requestVerifyCode(type: Int) {
        val identifier =
            if (mode == 0) mBinding.emailInput.text.toString() else mBinding.nameInput.text.toString().trim()
        presenter?.sendVerificationCode(identifier, type)
    }

    /**
     * Shows "name (+telCode)", so a telCode of 44 ends in "(+44)"; it also keeps the CountryInfo
     * in the tag, clears the pending verification and passes the code to the presenter's
     * preRequestToVerify.
     */
    override fun onCountrySelected(result: CountryInfo) {
        with(mBinding) {
            titleText.text = result.name + " (+" + result.telCode + ")"
            titleText.tag = result
        }
        resetVerifyState()
        presenter?.preRequestToVerify(result.telCode)
        resetInput()
    }

    /**
     * The bundle flag "-UPDATE_PHONE-" (false when absent) is passed to the presenter, which is
     * attached to this view as soon as it is created.
     */
    override fun createPresenter(): VerificationPresenter {
        return VerificationPresenter(
            this, requireBundle().getBoolean("-UPDATE_PHONE-", false)
        ).also { it.attachView(this) }
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * Starts in the number layout, matching the initial mode 0.
     */
    override fun initViews() {
        super.initViews()
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar

        with(mBinding) {
            sectionDivider.visibility = View.VISIBLE
            dividerView.visibility = View.GONE
            groupThree.visibility = View.VISIBLE
            groupTwo.visibility = View.GONE
            mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()
        presenter?.fetchCurrentStatus()
    }

    override fun onViewReady() {
        backButton?.text = requireBundle().getString("-FROM-")
    }

    override fun onResume() {
        super.onResume()
        // Only number mode refreshes the country info on each resume.
        if (mode == 0) {
            presenter?.fetchCountryInfo()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 254 with result code 256 is handled; an extras int "Result" equal to
        // 257 marks success (a missing value defaults to 258 and fails), and success calls
        // onBackPressed so the event gets posted.
        if (requestCode == 254 && resultCode == 256) {
            LogUtils.i("验证信息返回，检查是否已验证成功")
            if (data != null && data.extras != null) {
                val extras = data.extras!!
                if (extras.getInt("Result", 258) == 257) {
                    LogUtils.i("验证成功")
                    verifySucceeded = true
                    onBackPressed()
                } else LogUtils.e("验证失败")
            } else LogUtils.e("验证失败")
        }
    }

    /**
     * Countdowns are cancelled first; on success the cooldown picks the event, a CloudStateEvent
     * below 10 and an EmailVerifyEvent otherwise, and the result 0x103 is set whether or not
     * verification succeeded.
     */
    override fun onBackPressed() {
        resetVerifyMethods()
        LogUtils.i(presenter?.getResendCooldown(), verifySucceeded)
        if (verifySucceeded) {
            if (presenter?.getResendCooldown()!! < 10) {
                EventBus.getDefault().post(CloudStateEvent(verifySucceeded))
            } else {
                EventBus.getDefault().post(EmailVerifyEvent(verifySucceeded))
            }
        }
        setResult(0x103)
        super.onBackPressed()
    }

    override fun onPhoneCodeSent(
        response: RequestToVerifyVO,
        phoneNumber: String,
        type: Int
    ) {

        // Shows the countdown label, starts the countdown for the send type, opens
        // ValidateActivity and then stores the tag that submit later matches against.
        mBinding.statusText.visibility = View.VISIBLE
        presenter?.startCountdown(type)
        val name = mBinding.emailInput.text.toString()
        ValidateActivity.start(
            this@RegisterActivityPingMeOld,
            response.verifyid,
            phoneNumber,
            name,
            presenter?.getResendCooldown()!! < 10,
            presenter?.getResendCooldown() == 1000
        )
        // The name part is the raw emailInput text, the same value that was passed to
        // ValidateActivity above.
        mBinding.actionText.tag = "${response.verifyid}&${phoneNumber}&${name}"
    }

    override fun onEmailCodeSent(response: RequestToVerifyVO, email: String) {
        mBinding.statusText.visibility = View.VISIBLE
        // Email sends always count down with type 3 and store an empty third part in the tag.
        presenter?.startCountdown(3)

        ValidateActivity.start(
            this@RegisterActivityPingMeOld,
            response.verifyid,
            email,
            "",
            presenter?.getResendCooldown()!! < 10,
            false
        )
        mBinding.actionText.tag = "${response.verifyid}&${email}&"
    }

    override fun onVerifyError(response: RequestToVerifyVO, message: String) {
        // On error, groupFour is shown and response.url is loaded into the webView; the message
        // dialog appears only while the webView is visible.
        mBinding.groupFour.visibility = View.VISIBLE
        if (mBinding.webView.visibility == View.VISIBLE) {
            val dialog = MessageDialogBuilder(this@RegisterActivityPingMeOld)
                .setMessageText(message)
                .setPositiveButton { dialog, _ ->
                    dialog.dismiss()
                }.create()
            dialog.show()
        }
        LogUtils.i(mBinding.webView.url)
        mBinding.webView.loadUrl(response.url)
    }

    /**
     * A positive value updates the label, so 42 shows "(42s)"; zero or less clears the tag and the
     * countdowns and re-enables submit.
     */
    override fun onCountdownTick(type: Int, seconds: Long) {
        if (seconds > 0) {
            mBinding.statusText.text = "(${seconds}s)"
            return
        }
        resetVerifyState()
        resetSubmitButton()
    }

    /**
     * Cancels all three send types, the same 1, 2 and 3 that requestVerifyCode and onEmailCodeSent
     * use.
     */
    private fun resetVerifyMethods() {
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
    }

    /**
     * Hides the countdown, stops all countdowns and removes the tag, so submit cannot reuse an old
     * verifyid.
     */
    fun resetVerifyState() {
        mBinding.statusText.visibility = View.GONE
        resetVerifyMethods()
        mBinding.actionText.tag = null
    }

    /**
     * Stores the state as the cooldown and clears the number field, which fires its watcher; below
     * 10 both panels stay visible, 10 to 999 hides groupOne, 101 adds its own menu text, and 1000
     * or more leaves the input mode unchanged.
     */
    override fun updateTitleForState(state: Int) {
        presenter?.setResendCooldown(state)
        mBinding.emailInput.setText("")
        if (state < 10) {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.B5)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
            mBinding.groupOne.visibility = View.VISIBLE
            updateInputMode(state)
            mBinding.panelTwo.visibility = View.VISIBLE
            mBinding.panelOne.visibility = View.VISIBLE
        } else if (state in 10..999) {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.o6)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
            mBinding.groupOne.visibility = View.GONE
            updateInputMode(state)
            if (state == 101) {
                mBinding.groupOne.visibility = View.GONE
                mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.fb)
            }
        } else {
            mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.V8)
            mBinding.hintText.text = ResourceUtils.getStringById(R.string.d9)
            mBinding.groupOne.visibility = View.GONE
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): WebFormBinding {
        return WebFormBinding.inflate(layoutInflater)
    }

    /**
     * Each option and its caption are shown only when the matching flag is set, and sms takes the
     * default check; for example, sms=false with voiceCall=true hides optionYes and checks
     * optionNo, while with both false nothing is checked.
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

        if (result.sms) {
            mBinding.optionYes.isChecked = true
        } else if (result.voiceCall) {
            mBinding.optionNo.isChecked = true
        }
    }

    /**
     * Shows the error text in a dialog and reloads the webView.
     */
    override fun onError4(e: Throwable) {
        MessageDialogBuilder(this)
            .setMessageText(e.message)
            .setPositiveButton { dialog, which ->
                dialog.dismiss()
            }.create().show()
        mBinding.webView.reload()
    }


    /**
     * Keeps a reference to the activity so it can read its binding when the keyboard hides.
     */
    class SoftKeyboardCallback(private val activity: RegisterActivityPingMeOld) :
        KeyboardHeightObserver.KeyboardListener {

        override fun onKeyboardShown() {
            LogUtils.i("softShow")
        }

        /**
         * On hide, only a non-empty nameInput is checked, using the same RegexUtils.isEmail test as submit. An
         * empty form or one with only a number shows no toast.
         */
        override fun onKeyboardHidden() {
            LogUtils.i("softHide")
            if (TextUtils.isEmpty(activity.mBinding.emailInput.text.toString().trim()) && TextUtils.isEmpty(
                    activity.mBinding.nameInput.text.toString().trim()
                )
            ) {
                return
            }
            if (!TextUtils.isEmpty(activity.mBinding.nameInput.text.toString().trim())) {
                if (!RegexUtils.isEmail(activity.mBinding.nameInput.text.toString().trim())) {
                    AppSystemUtils.showToast(R.string.q9)
                    return
                }
                return
            }
            return
        }
    }
}
