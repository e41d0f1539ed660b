/*
 * Drives a screen where the user types a phone number or e-mail address, asks the presenter to
 * send a code by SMS, voice call or e-mail, and then opens ValidateActivity to enter it. As
 * RegisterView, the activity receives presenter callbacks such as showState, updateChannels,
 * onVerifyCodeSent, onVerifyRequested and updateCountdown, while click handlers in the companion
 * call the presenter. After a send, each button holds a tag of the form verifyid&target&code, so a
 * later click reopens ValidateActivity instead of sending again; the tag lasts until that
 * channel's countdown reaches zero and clears it. An integer state given to showState picks phone
 * or e-mail input and which titles show. A successful result in onActivityResult is posted on
 * EventBus when the screen is left.
 */
package com.allanex.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.mvpframework.presenter.VerificationPresenter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.SimpleTextWatcher
import app.binding.ActivityRegisterBinding
import app.binding.ToolbarHeaderBinding
import events.CloudStateEvent
import events.EmailVerifyEvent
import mvpview.RegisterView
import org.greenrobot.eventbus.EventBus

/**
 * Activity that collects a phone number or e-mail address and requests verification codes for it.
 */
class RegisterActivity : BaseMvpActivity<VerificationPresenter, ActivityRegisterBinding>(),
    RegisterView {
    /**
     * Assigned in onViewReady; showState writes its title, so showState must not run before
     * onViewReady or the lateinit access throws.
     */
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding
    /**
     * Set to true only when onActivityResult sees a success result; onBackPressed reads it to
     * decide whether to post an event.
     */
    private var verified: Boolean = false

    /**
     * Resets a button to the n/m gradient, the look of a button with no pending code for the
     * current input.
     */
    private fun setNormalShader(superTV: SuperTextView) {
        val rd = ResourceUtils.Companion
        superTV.setShaderStartColor(rd.getColorById(R.color.n))
        superTV.setShaderEndColor(rd.getColorById(R.color.m))
    }

    /**
     * Highlights a button with the j/i gradient, used while its tag matches what is typed, meaning
     * a code was already sent for it.
     */
    private fun setActiveShader(superTV: SuperTextView) {
        val rd = ResourceUtils.Companion
        superTV.setShaderStartColor(rd.getColorById(R.color.j))
        superTV.setShaderEndColor(rd.getColorById(R.color.i))
    }

    /**
     * Parity picks the mode: even values give phone input with a number keyboard, odd values give
     * e-mail input. For example 0 and 10 give phone mode with the switcher showing Q4, 2 gives
     * phone mode with the switcher hidden, and 1 and 11 give e-mail mode.
     */
    private fun updateViewsForState(current: Int) {
        val stvCountry = binding.modeSwitcher.findViewById<SuperTextView>(R.id.z0)
        if (current % 2 == 0) {
            if (current == 2) {
                binding.modeSwitcher.visibility = View.GONE
            } else {
                binding.modeSwitcher.visibility = View.VISIBLE
                stvCountry.text =
                    ResourceUtils.Companion.getStringById(R.string.Q4)
            }
            binding.input.hint =
                ResourceUtils.Companion.getStringById(R.string.x9)
            binding.phoneLayout.visibility = View.VISIBLE
            binding.phoneTip.visibility = View.VISIBLE
            binding.emailLayout.visibility = View.GONE
            binding.input.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            val rd = ResourceUtils.Companion
            stvCountry.text = rd.getStringById(R.string.l1)
            binding.input.hint =
                rd.getStringById(R.string.x1)
            binding.phoneLayout.visibility = View.GONE
            binding.phoneTip.visibility = View.GONE
            binding.emailLayout.visibility = View.VISIBLE
            binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        // Values of 100 and up also disable the switcher's z0 view, so 100 is phone mode with the
        // switcher visible but not clickable; this class never re-enables it.
        if (current >= 100) {
            stvCountry.isEnabled = false
        }
    }

    /**
     * Reads the untrimmed input and hands it with the channel (1 SMS, 2 voice, 3 e-mail) to the
     * presenter; text that FormatUtils.isEmptyText flags sends nothing and shows no message.
     */
    private fun sendVerifyCode(channel: Int) {
        val target = binding.input.text.toString()
        if (FormatUtils.isEmptyText(target)) {
            return
        }
        presenter?.sendVerificationCode(target, channel)
    }

    /**
     * @param result Selected country info.
     */
    override fun showCountrySelected(result: CountryInfo) {
        val stvCountry = binding.countrySelector.findViewById<SuperTextView>(R.id.z0)
        // For a country named X with telCode 44 the label reads "X (+44)"; the code is then passed
        // to the presenter's preRequestToVerify.
        stvCountry.text = "${result.name} (+${result.telCode})"
        presenter?.preRequestToVerify(result.telCode)
    }

    /**
     * @param result Verification VO.
     * @param email The e-mail address.
     */
    override fun onVerifyRequested(result: RequestToVerifyVO, email: String) {
        // Starts the e-mail countdown (channel 3) and opens ValidateActivity with an empty code,
        // since e-mail verification carries none.
        presenter?.startCountdown(3)
        ValidateActivity.start(this, result.verifyid, email, "", presenter!!.getResendCooldown() < 10, false)
        binding.nextEmail.tag = result.verifyid + "&" + email + "&"
        setActiveShader(binding.nextEmail)
    }

    /**
     * Each listener forwards to a private companion handler with this activity as its first
     * argument; inside these lambdas this is the activity.
     */
    override fun setupClickListeners() {
        super.setupClickListeners()
        val btnClose = getBackButton()
        btnClose?.setOnClickListener { onCloseClicked(this, it) }
        val stvToggle = binding.modeSwitcher.findViewById<SuperTextView>(R.id.z0)
        stvToggle.setOnClickListener { onToggleClicked(this, it) }
        val stvCountry = binding.countrySelector.findViewById<SuperTextView>(R.id.z0)
        stvCountry.setOnClickListener { onCountryClicked(this, it) }
        binding.next.setOnClickListener { onSmsClicked(this, it) }
        binding.nextVoice.setOnClickListener { onVoiceClicked(this, it) }
        binding.nextEmail.setOnClickListener { onEmailClicked(this, it) }
        // After every edit each button's highlight is recomputed: it stays active only while the
        // tag's second field equals the current target, telCode2 plus the input for SMS and voice,
        // the bare input for e-mail. Buttons without a tag keep their current shader.
        binding.input.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                val tagSms = binding.next.tag
                if (tagSms != null && binding.next.tag is String) {
                    val allTags = (tagSms as String).split("&")
                    if (allTags.size > 1 && allTags[1] == presenter?.getTelCode2() + s)
                        setActiveShader(binding.next)
                    else
                        setNormalShader(binding.next)
                }
                val tagChannel = binding.nextVoice.tag
                if (tagChannel != null && binding.nextVoice.tag is String) {
                    val allTags = (tagChannel as String).split("&")
                    if (allTags.size > 1 && allTags[1] == presenter?.getTelCode2() + s)
                        setActiveShader(binding.nextVoice)
                    else
                        setNormalShader(binding.nextVoice)
                }
                val tagEmail = binding.nextEmail.tag
                if (tagEmail != null && binding.nextEmail.tag is String) {
                    val allTags = (tagEmail as String).split("&")
                    if (allTags.size > 1 && allTags[1] == s.toString())
                        setActiveShader(binding.nextEmail)
                    else
                        setNormalShader(binding.nextEmail)
                }
            }
        })
        binding.tabPhone.setOnClickListener { onSmsTabClicked(this, it) }
        binding.tabEmail.setOnClickListener { onEmailTabClicked(this, it) }
    }

    override fun createPresenter(): VerificationPresenter {
        // "-UPDATE_PHONE-" defaults to false if the starter did not put it; the presenter is
        // attached to this view before being returned.
        val p = VerificationPresenter(this, requireBundle().getBoolean("-UPDATE_PHONE-", false))
        p.attachView(this)
        return p
    }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityRegisterBinding {
        return ActivityRegisterBinding.inflate(layoutInflater)
    }

    /**
     * @param vo Verification/Validation VO.
     * @param detailMessage Error description/message.
     */
    override fun showWebVerify(vo: RequestToVerifyVO, detailMessage: String) {
        // A call while the web view is already visible first shows detailMessage in a dialog; a
        // call while it is hidden only reveals it. Either way the page at vo.url is loaded again.
        if (binding.wvSlidingBar.visibility == View.VISIBLE) {
            MessageDialogBuilder(this)
                .setMessageText(detailMessage)
                .setPositiveButton { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                .create()
                .show()
        }
        binding.wvSlidingBar.visibility = View.VISIBLE
        binding.wvSlidingBar.loadUrl(vo.url)
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.fetchCurrentStatus()
    }

    /**
     * @param channel 1 for SMS, 2 for voice call, 3 for e-mail.
     * @param count Countdown seconds remaining.
     */
    override fun updateCountdown(channel: Int, count: Long) {
        // Channels 1, 2 and 3 each own a button, tag and countdown label; other values are
        // ignored. A count of zero or below ends the wait: the button loses its highlight and tag,
        // so the next click sends a new code instead of reopening validation.
        when(channel) {
            1 -> {
                if (count > 0) {
                    if (binding.countdown.visibility == View.GONE) {
                        binding.countdown.visibility = View.VISIBLE
                    }
                    binding.countdown.text = count.toString()
                } else {
                    setNormalShader(binding.next)
                    binding.next.tag = null
                    binding.countdown.visibility = View.GONE
                }
            }
            2 -> {
                if (count > 0) {
                    if (binding.countdownVoice.visibility == View.GONE) {
                        binding.countdownVoice.visibility = View.VISIBLE
                    }
                    binding.countdownVoice.text = count.toString()
                } else {
                    setNormalShader(binding.nextVoice)
                    binding.nextVoice.tag = null
                    binding.countdownVoice.visibility = View.GONE
                }
            }
            3 -> {
                if (count > 0) {
                    if (binding.countdownEmail.visibility == View.GONE) {
                        binding.countdownEmail.visibility = View.VISIBLE
                    }
                    binding.countdownEmail.text = count.toString()
                } else {
                    setNormalShader(binding.nextEmail)
                    binding.nextEmail.tag = null
                    binding.countdownEmail.visibility = View.GONE
                }
            }
        }
    }

    /**
     * @param result Available channel DTO.
     */
    override fun updateChannels(result: PreRequestToVerifyVO) {
        // Each flag shows or hides its own button; the e-mail button is not touched here.
        if (result.sms)
            binding.next.visibility = View.VISIBLE
        else
            binding.next.visibility = View.GONE
        if (result.voiceCall)
            binding.nextVoice.visibility = View.VISIBLE
        else
            binding.nextVoice.visibility = View.GONE
    }

    /**
     * @param state Screen mode; below 1000 odd values select e-mail input and even values phone input.
     */
    override fun showState(state: Int) {
        // The state goes to presenter.setResendCooldown; other methods compare getResendCooldown()
        // with 10 and 1000 to choose titles, events and ValidateActivity flags. The input is then
        // cleared and the description reset to Z5 before the branch may replace it.
        presenter?.setResendCooldown(state)
        binding.input.setText("")
        binding.description.text = ResourceUtils.Companion.getStringById(R.string.Z5)
        // Below 10: title B5. From 10 to 999: title cb and description a6. From 1000 up: title
        // hidden and updatePhoneLayout shown, without calling updateViewsForState, so input type
        // and hint stay as they were.
        when {
            state < 10 -> {
                mToolbarMainTitleBar.title.text =
                    ResourceUtils.Companion.getStringById(R.string.B5)
                binding.tabLayout.visibility = View.VISIBLE
                updateViewsForState(state)
            }
            10 <= state && state < 1000 -> {
                mToolbarMainTitleBar.title.text =
                    ResourceUtils.Companion.getStringById(R.string.cb)
                binding.tabLayout.visibility = View.VISIBLE
                updateViewsForState(state)
                binding.description.text =
                    ResourceUtils.Companion.getStringById(R.string.a6)
            }
            else -> {
                mToolbarMainTitleBar.title.visibility = View.GONE
                binding.updatePhoneLayout.visibility = View.VISIBLE
                binding.phoneTip.visibility = View.VISIBLE
                binding.emailLayout.visibility = View.GONE
            }
        }
        // 100 falls in the middle branch, giving title cb and phone mode with a disabled switcher,
        // and then also loses the tab layout.
        if (state == 100) {
            binding.tabLayout.visibility = View.GONE
        }
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun onViewReady() {
        // The back button is labelled with "-FROM-", which every starter in the companion puts.
        getBackButton()?.text = requireBundle().getString("-FROM-")
        mToolbarMainTitleBar = binding.toolbarMainTitleBar
        mToolbarMainTitleBar.title.visibility = View.VISIBLE
        val rd = ResourceUtils.Companion
        // The same v ripple goes on the selectors, tabs and SMS and voice buttons; nextEmail gets
        // none here.
        binding.countrySelector.findViewById<SuperTextView>(R.id.z0).addAdjuster(RippleRevealAdjuster(rd.getColorById(R.color.v)))
        binding.modeSwitcher.findViewById<SuperTextView>(R.id.z0).addAdjuster(RippleRevealAdjuster(rd.getColorById(R.color.v)))
        binding.tabPhone.addAdjuster(RippleRevealAdjuster(rd.getColorById(R.color.v)))
        binding.tabEmail.addAdjuster(RippleRevealAdjuster(rd.getColorById(R.color.v)))
        binding.next.addAdjuster(RippleRevealAdjuster(rd.getColorById(R.color.v)))
        binding.nextVoice.addAdjuster(RippleRevealAdjuster(rd.getColorById(R.color.v)))
        // Only the four-argument start puts "-NEED_SET_PHONE-"; the other starters leave it absent, so
        // the tip stays hidden.
        binding.setPhoneTip.visibility =
            if (requireBundle().getBoolean("-NEED_SET_PHONE-", false)) View.VISIBLE else View.GONE
        // Prepares wvSlidingBar, the web view that showWebVerify reveals and the tab handlers
        // hide.
        ProfileDialogHelper.setupWebView(binding.wvSlidingBar, this)
    }

    /**
     * @param requestCode Result request code.
     * @param resultCode Operation resulting code.
     * @param data Data returned from the lower child Activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 254 with result code 256 is handled. Absent data or extras, or a
        // "Result" other than 257 (a missing one defaults to 258), counts as failure and leaves
        // the screen open.
        if (requestCode == 254 && resultCode == 256) {
            LogUtils.i("验证信息返回，检查是否已验证成功")
            if (data != null && data.extras != null) {
                val extra = data.extras!!
                val result = extra.getInt("Result", 258)
                if (result == 257) {
                    LogUtils.i("验证成功")
                    verified = true
                    // Leaving through onBackPressed posts the matching event and sets result 259.
                    onBackPressed()
                } else {
                    LogUtils.e("验证失败")
                }
            } else {
                LogUtils.e("验证失败")
            }
        }
    }

    override fun onBackPressed() {
        // All three channel countdowns are cancelled, whichever one is running.
        presenter?.cancelCountdown(1)
        presenter?.cancelCountdown(2)
        presenter?.cancelCountdown(3)
        LogUtils.i(presenter?.getResendCooldown(), verified)
        // When verified, getResendCooldown() below 10 posts CloudStateEvent and anything else
        // posts EmailVerifyEvent; unverified exits post nothing. Result 259 is set either way,
        // while the close button only calls finish.
        if (verified) {
            if (presenter!!.getResendCooldown() < 10)
                EventBus.getDefault().post(CloudStateEvent(verified))
            else
                EventBus.getDefault().post(EmailVerifyEvent(verified))
        }
        this.setResult(259)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Country info is fetched on every resume, including the return from
        // SelectCountryActivity.
        presenter?.fetchCountryInfo()
    }

    /**
     * @param result Response from server.
     * @param phone input phone number
     * @param channel 1 for SMS, 2 for voice call
     */
    override fun onVerifyCodeSent(result: RequestToVerifyVO, phone: String, channel: Int) {
        // Starts the countdown for the channel that sent. The code passed on is the current input
        // text, and the last flag is true only when getResendCooldown() is exactly 1000.
        presenter?.startCountdown(channel)
        val code = binding.input.text.toString()
        ValidateActivity.start(
            this, result.verifyid, phone,
            code, presenter!!.getResendCooldown() < 10, presenter?.getResendCooldown() == 1000
        )
        // The tag "verifyid&phone&code" lets onSmsClicked and onVoiceClicked reopen
        // ValidateActivity with the same values; channels other than 1 and 2 only start the
        // countdown and set no tag.
        val activeTag = result.verifyid + "&" + phone + "&" + code
        when(channel) {
            1 -> {
                binding.next.tag = activeTag
                setActiveShader(binding.next)
            }
            2 -> {
                binding.nextVoice.tag = activeTag
                setActiveShader(binding.nextVoice)
            }
        }
    }

    companion object launcher {
        /**
         * Both this and launch go through startForUpdate with update false, so "-NEED_SET_PHONE-"
         * is absent.
         */
        fun start(activity: Activity, from: String) {
            startForUpdate(activity, from, false)
        }

        fun launch(activity: Activity, from: String) = start(activity, from)

        /**
         * Request code 254 is the one onActivityResult checks.
         */
        fun startForUpdate(activity: Activity, from: String, update: Boolean) {
            val si = Intent(activity, RegisterActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-FROM-", from)
            bundle.putBoolean("-UPDATE_PHONE-", update)
            si.putExtras(bundle)
            activity.startActivityForResult(si, 254)
        }

        fun start(activity: Activity, from: String, update: Boolean, needSetPhone: Boolean) {
            val si = Intent(activity, RegisterActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-FROM-", from)
            bundle.putBoolean("-UPDATE_PHONE-", update)
            bundle.putBoolean("-NEED_SET_PHONE-", needSetPhone)
            si.putExtras(bundle)
            activity.startActivityForResult(si, 254)
        }

        private fun onCloseClicked(this_: RegisterActivity, v: View) {
            this_.finish()
        }

        /**
         * Switches optionsLayout between VISIBLE and GONE; an INVISIBLE layout is left unchanged.
         */
        private fun onToggleClicked(this_: RegisterActivity, it: View) {
            if (this_.binding.optionsLayout.visibility == View.VISIBLE) {
                this_.binding.optionsLayout.visibility = View.GONE
            } else if (this_.binding.optionsLayout.visibility == View.GONE){
                this_.binding.optionsLayout.visibility = View.VISIBLE
            }
        }

        private fun onCountryClicked(this_: RegisterActivity, it: View) {
            SelectCountryActivity.start(this_, ResourceUtils.Companion.getStringById(R.string.sa))
        }

        /**
         * Input that is blank after trimming gets the x9 toast. A tag of at least three fields
         * whose second field equals telCode2 plus the untrimmed input reopens ValidateActivity
         * with the stored id, target and code. With no tag or a mismatched one, a new SMS code is
         * sent.
         */
        private fun onSmsClicked(this_: RegisterActivity, it: View) {
            if (TextUtils.isEmpty(this_.binding.input.text.toString().trim())) {
                AppSystemUtils.showToast(R.string.x9)
                return
            }
            if (it.tag != null && it.tag is String) {
                val allTags = (it.tag as String).split("&")
                if (allTags.size > 2 && allTags[1] == this_.presenter?.getTelCode2() + this_.binding.input.text) {
                    ValidateActivity.start(
                        this_, allTags[0], allTags[1],
                        allTags[2], this_.presenter!!.getResendCooldown() < 10,
                        this_.presenter?.getResendCooldown() == 1000
                    )
                } else
                    this_.sendVerifyCode(1)
            } else {
                this_.sendVerifyCode(1)
            }
        }

        /**
         * Same flow as onSmsClicked but for the voice button, sending on channel 2 and reopening
         * with that button's stored fields.
         */
        private fun onVoiceClicked(this_: RegisterActivity, it: View) {
            if (TextUtils.isEmpty(this_.binding.input.text.toString().trim())) {
                AppSystemUtils.showToast(R.string.x9)
                return
            }
            if (it.tag != null && it.tag is String) {
                val allTags = (it.tag as String).split("&")
                if (allTags.size > 2 && allTags[1] == this_.presenter?.getTelCode2() + this_.binding.input.text) {
                    ValidateActivity.start(
                        this_, allTags[0], allTags[1],
                        allTags[2], this_.presenter!!.getResendCooldown() < 10,
                        this_.presenter?.getResendCooldown() == 1000
                    )
                } else
                    this_.sendVerifyCode(2)
            } else {
                this_.sendVerifyCode(2)
            }
        }

        /**
         * The tag's second field is compared with the untrimmed input. A match reopens
         * ValidateActivity with an empty code and the last flag false; anything else sends on
         * channel 3.
         */
        private fun onEmailClicked(this_: RegisterActivity, it: View) {
            // Input that RegexUtils.isEmail rejects gets the q9 toast and sends nothing.
            if (!RegexUtils.isEmail(this_.binding.input.text.toString().trim())) {
                AppSystemUtils.showToast(R.string.q9)
                return
            }
            if (it.tag != null && it.tag is String) {
                val allTags = (it.tag as String).split("&")
                if (allTags.size > 2 && allTags[1] == this_.binding.input.text.toString()) {
                    ValidateActivity.start(
                        this_, allTags[0], allTags[1],
                        "", this_.presenter!!.getResendCooldown() < 10,
                        false
                    )
                } else
                    this_.sendVerifyCode(3)
            } else {
                this_.sendVerifyCode(3)
            }
        }

        private fun onSmsTabClicked(this_: RegisterActivity, it: View) {
            // Picks state 0 below 10 and 10 otherwise, switching to phone input while staying in
            // the same range; a state of 1000 or more becomes 10.
            if (this_.presenter!!.getResendCooldown() < 10) {
                this_.showState(0)
            } else {
                this_.showState(10)
            }
            // Moves the tab highlight only if it is not already on this tab, then closes the
            // options and hides the web view, loading "" to blank its page.
            if (!this_.binding.tabPhone.isShowState()) {
                this_.binding.tabPhone.setShowState(true)
                this_.binding.tabEmail.setShowState(false)
            }
            this_.binding.optionsLayout.visibility = View.GONE
            this_.binding.wvSlidingBar.visibility = View.GONE
            this_.binding.wvSlidingBar.loadUrl("")
        }

        private fun onEmailTabClicked(this_: RegisterActivity, it: View) {
            // Picks state 1 below 10 and 11 otherwise, the e-mail counterparts of 0 and 10.
            if (this_.presenter!!.getResendCooldown() < 10) {
                this_.showState(1)
            } else {
                this_.showState(11)
            }
            // Moves the tab highlight to e-mail and closes the options and web view the same way
            // as the phone tab.
            if (!this_.binding.tabEmail.isShowState()) {
                this_.binding.tabEmail.setShowState(true)
                this_.binding.tabPhone.setShowState(false)
            }
            this_.binding.optionsLayout.visibility = View.GONE
            this_.binding.wvSlidingBar.visibility = View.GONE
            this_.binding.wvSlidingBar.loadUrl("")
        }
    }
}
