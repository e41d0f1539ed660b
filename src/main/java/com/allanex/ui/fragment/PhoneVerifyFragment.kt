/*
 * Lets the user pick a country, enter a phone number, and request a verification code through the
 * first button (method 1) or the second button (method 2), then opens ValidateActivity to check
 * the code. Choosing a country fills the selector field and asks the presenter which channels are
 * available. onPreRequest then shows or hides each button from the sms and voiceCall flags. Each
 * button keeps its own tag "verifyId&account&input", written by onVerifyRequested and cleared by
 * onCountdown at zero, so a repeat click during the countdown reopens ValidateActivity without a
 * new request. presenter.retryCount, set by onCodeResult, decides the launch flags and which event
 * is posted after success.
 */
package com.allanex.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.VerificationCodePresenter
import mvpview.VerificationView
import com.allanex.ui.activity.SelectCountryActivity
import com.allanex.ui.activity.ValidateActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import textutils.TextUtils2
import logging.Logger
import app.binding.EditFormBinding
import events.CloudStateEvent
import events.EmailVerifyEvent
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class PhoneVerifyFragment : BaseMvpFragment<VerificationCodePresenter, EditFormBinding>(), VerificationView {

    /**
     * Opens the country picker; the chosen country comes back through onCountrySelected.
     */
    private fun onCountryClick(view: View) {
        SelectCountryActivity.start(baseActivity, ResourceUtils.getStringById(R.string.sa))
    }

    /**
     * Click handler of the first button. view is that button, so only the first button's own tag
     * is reused.
     */
    private fun onSmsClick(view: View) {
        val telCode = binding.inputEdit.text.toString().trim()

        val userInfo =  PingMeApplication.getInstance().userSessionManager.userInfo
        // The trimmed input is compared with the session's NATIVE_PHONE, and an equal number is
        // rejected with a toast.
        if (userInfo.NATIVE_PHONE == telCode) {
            AppSystemUtils.showToast(R.string.s9)
            return
        }
        // The tag holds "verifyId&phone&input" from the last request; reuse it while the number is unchanged
        val codeObj = view.tag
        if (codeObj != null && codeObj is String) {
            val hasVerified = codeObj.split("&")
            // The stored account must equal presenter.telCode3 followed by the untrimmed input
            // text. For example, telCode3 "44" and input "123" match a tag account of "44123".
            // isAuthorization is true when retryCount is below 10, and isSMS is true only when
            // retryCount is exactly 1000.
            if (hasVerified.size > 2 && hasVerified[1] == presenter?.telCode3 + binding.inputEdit.text) {
                val isAuthorization = presenter?.retryCount!! < 10
                val isSMS = presenter?.retryCount == 1000
                ValidateActivity.launch(this, hasVerified[0], hasVerified[1], hasVerified[2], isAuthorization,isSMS)
                return
            }
        }
        sendCode(1)
    }

    /**
     * Same steps as onSmsClick, but with the second button's tag and method 2.
     */
    private fun onVoiceClick(view: View) {
        val telCode = binding.inputEdit.text.toString().trim()
        if (PingMeApplication.getInstance().userSessionManager.userInfo.NATIVE_PHONE == telCode) {
            AppSystemUtils.showToast(R.string.s9)
            return
        }
        val codeObj = view.tag
        if (codeObj != null && codeObj is String) {
            val hasVerified = codeObj.split("&")
            if (hasVerified.size > 2 && hasVerified[1] == presenter?.telCode3 + binding.inputEdit.text) {
                val isAuthorization = presenter?.retryCount!! < 10
                val isSMS = presenter?.retryCount == 1000
                ValidateActivity.launch(this, hasVerified[0], hasVerified[1], hasVerified[2], isAuthorization,isSMS)
                return
            }
        }
        sendCode(2)
    }

    /**
     * Unlike the click handlers, this method does not trim the account. Blank text sends nothing.
     */
    private fun sendCode(method: Int) {
        val account: String = binding.inputEdit.text.toString()
        if (FormatUtils.isEmptyText(account)) {
            return
        }
        presenter?.requestVerificationCode(account, method)
    }

    /**
     * Example: a country named "X" with telCode "44" shows "X (+44)". The presenter is then asked
     * about that code, and its answer arrives in onPreRequest.
     */
    override fun onCountrySelected(item: CountryInfo) {
        binding.actionBarBinding.searchInput.setText(item.name + " (+" + item.telCode + ")")
        presenter?.preRequestVerification(item.telCode)
    }

    override fun initView() {
        super.initView()
        binding.firstSuperText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        binding.secondSuperText.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        binding.firstSuperText.setDrawableTint(ResourceUtils.getColorById(R.color.k))
        binding.secondSuperText.setDrawableTint(ResourceUtils.getColorById(R.color.k))
    }

    override fun onInit() {
        super.onInit()
        if (TextUtils2.isEmpty(PingMeApplication.getInstance().userSessionManager.userInfo.PHONE)) {
            binding.thirdLabel.text = ResourceUtils.getStringById(R.string.n6)
        } else {
            binding.thirdLabel.text = ResourceUtils.getStringById(R.string.K7)
        }
    }

    /**
     * On every show the country info is reloaded before the current status is checked.
     */
    override fun onShown() {
        super.onShown()
        presenter?.loadCountryInfo()
        presenter?.checkCurrentStatus()
    }

    /**
     * Errors are only logged; no message reaches the user.
     */
    override fun handleError(error: Throwable, code: Int, message: String) {
        Logger.e(error)
    }

    /**
     * method selects which label and button pair is updated, and any other value is ignored. At
     * zero that button's tag is dropped, so its next click sends a new code.
     */
    override fun onCountdown(method: Int, countdown: Long) {
        if (method == 1) {
            if (countdown > 0) {
                if (binding.firstLabel.visibility == View.GONE) {
                    binding.firstLabel.visibility = View.VISIBLE
                }
                binding.firstLabel.text = countdown.toString()
            } else {
                binding.firstSuperText.tag = null
                binding.firstLabel.visibility = View.GONE
            }
        } else if (method == 2) {
            if (countdown > 0) {
                if (binding.secondLabel.visibility == View.GONE) {
                    binding.secondLabel.visibility = View.VISIBLE
                }
                binding.secondLabel.text = countdown.toString()
            } else {
                binding.secondSuperText.tag = null
                binding.secondLabel.visibility = View.GONE
            }
        }
    }

    /**
     * The second argument is true when the session user already has a PHONE. The presenter is
     * attached to this view before it is returned.
     */
    override fun createPresenter(): VerificationCodePresenter {
        val presenter = VerificationCodePresenter(baseActivity,
                TextUtils2.isNotEmpty(PingMeApplication.getInstance().userSessionManager.userInfo.PHONE))
        presenter.attachView(this)
        return presenter
    }

    /**
     * Stores the result in presenter.retryCount, which drives the launch flags and the final
     * event. It also reveals the middle and bottom layouts and switches the input field to digits
     * only.
     */
    override fun onCodeResult(codeResult: Int) {
        presenter?.retryCount = codeResult
        binding.bottomLayout.visibility = View.VISIBLE
        binding.middleLayout.visibility = View.VISIBLE
        binding.inputEdit.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun createBinding(layoutInflater: LayoutInflater): EditFormBinding {
        return EditFormBinding.inflate(layoutInflater)
    }

    /**
     * Each channel button is visible only when the pre-request response enables that channel.
     */
    override fun onPreRequest(smsOrVoice: PreRequestToVerifyVO) {
        if (smsOrVoice.sms) {
            binding.firstSuperText.visibility = View.VISIBLE
        } else {
            binding.firstSuperText.visibility = View.GONE
        }
        if (smsOrVoice.voiceCall) {
            binding.secondSuperText.visibility = View.VISIBLE
        } else {
            binding.secondSuperText.visibility = View.GONE
        }
    }


    override fun bindEvents() {
        binding.actionBarBinding.searchInput.setOnClickListener {
            onCountryClick(it)
        }
        binding.firstSuperText.setOnClickListener {
            onSmsClick(it)
        }
        binding.secondSuperText.setOnClickListener {
            onVoiceClick(it)
        }
    }

    /**
     * Only requestCode 254 together with resultCode 256 is handled. A missing "Result" extra
     * defaults to 258, so only 257 is treated as success.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("=====requestCode $requestCode resultCode $resultCode")
        if (requestCode == 254 && resultCode == 256) {
            LogUtils.i("验证信息返回，检查是否已验证成功")
            val bundle = data?.extras
            if (bundle != null) {
                val result = bundle.getInt("Result", 258)
                if (result == 257) {//成功
                    val countdown: Int = presenter?.retryCount!!
                    LogUtils.i("验证成功 $countdown")
                    // Both timers are cancelled, because either channel may have one running.
                    presenter?.cancelTimer(1)
                    presenter?.cancelTimer(2)
                    val countOne: Int = presenter?.retryCount!!
                    // retryCount below 10 posts CloudStateEvent, otherwise EmailVerifyEvent: for
                    // example 1000 posts EmailVerifyEvent. The host activity then finishes in both
                    // cases.
                    val isCloud = countOne < 10
                    if(isCloud){
                        EventBus
                            .getDefault()
                            .post(CloudStateEvent(true))
                    }else {
                        EventBus
                            .getDefault()
                            .post(EmailVerifyEvent(true))
                    }

                    baseActivity.finish()
                } else {//失败
                    LogUtils.e("验证失败")
                }

            } else {
                LogUtils.e("验证失败")
            }
        }
    }

    /**
     * Presenter callback after a code was requested. It starts that method's timer and stores the
     * tag only on the matching button, so the two channels are reused independently.
     */
    override fun onVerifyRequested(smsOrVoice: RequestToVerifyVO, account: String, method: Int) {
        presenter?.startTimer(method)
        val telCode = binding.inputEdit.text.toString()
        // Example: verifyid "v1", account "44123" and input "123" give "v1&44123&123". The third
        // field is passed to ValidateActivity when the tag is reused.
        val result = smsOrVoice.verifyid + "&" + account + "&" + telCode
        if (method == 1) {
            binding.firstSuperText.tag = result
        } else if (method == 2) {
            binding.secondSuperText.tag = result
        }
        val phone = binding.inputEdit.text.toString()
        val isAuthorization = presenter?.retryCount!! < 10
        val isSMS = presenter?.retryCount == 1000
        // retryCount below 10 sets isAuthorization, and exactly 1000 sets isSMS. The raw input
        // text is passed as the phone argument.
        ValidateActivity.launch(this, smsOrVoice.verifyid, account, phone, isAuthorization,isSMS)
    }

}
