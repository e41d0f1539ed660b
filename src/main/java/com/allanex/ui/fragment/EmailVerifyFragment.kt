/*
 * Lets the user enter a new email address, request a verification code for it, and then check the
 * code in ValidateActivity. A click on the action button validates the input and then either
 * reuses the verify id stored in the button's tag or asks the presenter to send a code with method
 * 3. The presenter answers through onVerifyRequested, onCountdown and onCodeResult. The button tag
 * and presenter.countdown are the shared state: onVerifyRequested writes the tag, onCountdown
 * clears it at zero, and onCodeResult sets the countdown value. When ValidateActivity returns
 * success, the fragment posts an event and finishes its host activity.
 */
package com.allanex.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.been.RequestToVerifyVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.VerifyCodePresenter
import mvpview.EmailVerifyView
import com.allanex.ui.activity.ValidateActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import textutils.TextUtils2
import logging.Logger
import app.binding.SearchInputBinding
import events.CloudStateEvent
import events.EmailVerifyEvent
import org.greenrobot.eventbus.EventBus

class EmailVerifyFragment : BaseMvpFragment<VerifyCodePresenter, SearchInputBinding>(), EmailVerifyView {

    /**
     * Runs on each action button click. view is that button, so its tag is the one
     * onVerifyRequested wrote there.
     */
    private fun onSendClick(view: View){
        val telCode = binding.searchInput.text.toString().trim()
        // Input that RegexUtils.isEmail rejects gets a toast and sends nothing.
        if (!RegexUtils.isEmail(telCode)) {
            AppSystemUtils.showToast(R.string.q9)
            return
        }
        val userInfo = PingMeApplication.getInstance().userSessionManager.userInfo
        // An address equal to the one already in the session is rejected before any request is
        // made.
        if (telCode == userInfo.EMAIL) {
            AppSystemUtils.showToast(R.string.r9)
            return
        }
        // The tag holds "verifyId&email&" from the last request; reuse it while the email is unchanged
        val codeObj = view.tag
        if (codeObj != null && codeObj is String) {
            val hasVerified = codeObj.split("&")
            // The tag ends in "&", so "id&mail&" splits into ["id", "mail", ""], which is size 3.
            // Field 1 is compared with the trimmed input text, as sendCode sends it.
            if (hasVerified.size > 2 && hasVerified[1] == telCode) {
                // updateEmail chooses launchWithType with the extra argument 4 over the plain
                // launch. cd is true only while presenter.countdown is below 10: for example 3
                // gives true and 12 gives false.
                val isAuthorization = presenter!!.updateEmail
                val cdUtil = presenter?.countdown!!
                val cd = cdUtil < 10
                if (isAuthorization) {
                    ValidateActivity.launchWithType(this, hasVerified[0], hasVerified[1], "", cd ,false, 4)
                } else {
                    ValidateActivity.launch(this, hasVerified[0], hasVerified[1], "", cd ,false)
                }
                return
            }
        }
        // This path runs when there is no reusable tag: on the first click, after onCountdown
        // cleared the tag, or for a different address. A new code is requested with method 3.
        sendCode(3)
    }

    /**
     * Input that is blank after trimming sends nothing. method is passed to the presenter
     * unchanged.
     */
    private fun sendCode(method: Int) {
        val account = binding.searchInput.text.toString().trim()
        if (FormatUtils.isEmptyText(account)) {
            return
        }
        presenter?.sendVerificationCode(account, method)
    }

    /**
     * Presenter callback after a code was sent for account. It starts the method-3 countdown,
     * stores the tag that onSendClick reuses, and opens ValidateActivity with isSMS always false.
     */
    override fun onVerifyRequested(smsOrVoice: RequestToVerifyVO, account: String) {
        presenter?.startCountdown(3)
        binding.actionButton.tag = smsOrVoice.verifyid + "&" + account + "&"
        val isSMS = false
        val isAuthorization = presenter!!.updateEmail
        val cdUtil = presenter?.countdown!!
        val cd = cdUtil < 10
        if (isAuthorization) {
            ValidateActivity.launchWithType(this, smsOrVoice.verifyid, account, "", cd,isSMS, 4)
        } else {
            ValidateActivity.launch(this, smsOrVoice.verifyid, account, "", cd,isSMS)
        }
    }

    override fun initView() {
        super.initView()
        binding.actionButton.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        binding.actionButton.setDrawableTint(ResourceUtils.getColorById(R.color.k))
    }

    /**
     * The subtitle depends on whether the session user already has an email: an empty EMAIL shows
     * m6, otherwise H7.
     */
    override fun onInit() {
        super.onInit()
        if (TextUtils2.isEmpty(PingMeApplication.getInstance().userSessionManager.userInfo.EMAIL)) {
            binding.subtitleText.text = ResourceUtils.getStringById(R.string.m6)
        } else {
            binding.subtitleText.text = ResourceUtils.getStringById(R.string.H7)
        }
    }

    /**
     * Each time the fragment is shown, the presenter reloads the current status.
     */
    override fun onShown() {
        super.onShown()
        presenter?.loadCurrentStatus()
    }

    /**
     * Errors are only logged; no message reaches the user.
     */
    override fun handleError(error: Throwable, code: Int, message: String) {
        Logger.e(error)
    }

    /**
     * The presenter's second argument is true when the session user already has an EMAIL. The
     * presenter is attached to this view before it is returned.
     */
    override fun createPresenter(): VerifyCodePresenter {
        val presenter = VerifyCodePresenter(baseActivity,
                TextUtils2.isNotEmpty(PingMeApplication.getInstance().userSessionManager.userInfo.EMAIL))
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): SearchInputBinding {
        return SearchInputBinding.inflate(layoutInflater)
    }


    /**
     * method is ignored here because only one countdown exists. At zero the tag is dropped, so the
     * next click requests a fresh code instead of reusing the old verify id.
     */
    override fun onCountdown(method: Int, countdown: Long) {
        if (countdown > 0) {
            if (binding.titleText.visibility == View.GONE) {
                binding.titleText.visibility = View.VISIBLE
            }
            binding.titleText.text = countdown.toString()
        } else {
            binding.actionButton.tag = null
            binding.titleText.visibility = View.GONE
        }
    }

    /**
     * Stores the result in presenter.countdown, which later decides cd and the event type, and
     * empties the input field.
     */
    override fun onCodeResult(codeResult: Int) {
        presenter?.countdown = codeResult
        binding.searchInput.setText("")
    }

    override fun bindEvents() {
        binding.actionButton.setOnClickListener {
            onSendClick(it)
        }
    }


    /**
     * Only requestCode 254 together with resultCode 256 is handled. A missing "Result" extra reads
     * as 258, so only an explicit 257 counts as success.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("=====requestCode $requestCode resultCode $resultCode")
        if (requestCode == 254 && resultCode == 256) {
            Logger.i("验证信息返回，检查是否已验证成功")
            val bundle = data?.extras
            if (bundle != null) {
                val result = bundle.getInt("Result", 258)
                if (result == 257) {
                    LogUtils.i("验证成功")
                    // Stops the method-3 countdown, then picks the event from presenter.countdown.
                    // Below 10 posts CloudStateEvent, otherwise EmailVerifyEvent: for example 4
                    // posts CloudStateEvent and 20 posts EmailVerifyEvent.
                    presenter?.cancelTimer(3)
                    val countdown: Int = presenter?.countdown!!
                    val isCloud = countdown < 10
                    if(isCloud){
                        EventBus
                            .getDefault()
                            .post(CloudStateEvent(true))
                    }else {
                        EventBus
                            .getDefault()
                            .post(EmailVerifyEvent(true))
                    }
                  // The host activity is finished after either event is posted, which ends the
                  // flow.
                  baseActivity.finish()
                } else {
                    LogUtils.e("验证失败")
                }

            } else {
                LogUtils.e("验证失败")
            }
        }
    }


}
