/*
 * Runs the in-call screen for one call whose details arrive as Bundle extras. The companion's
 * start functions pack those extras and then do one of three things: broadcast them to a call
 * screen already on top, post a notification, or launch this activity. onBundleReady copies the
 * extras into fields. initViews and setupClickListeners wire the buttons and keypad, and the first
 * onResume posts onStartCall to ask the presenter to start the call and load rates. The presenter
 * reports back through the AppInCallView callbacks (call state, timer, display text, display
 * name), which update and animate the views. The companion's private extension functions hold the
 * click handlers and animation frames, so they read this activity's binding, fields and presenter.
 */
package com.allanex.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Choreographer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import app.binding.ListPageBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.AppInCallPresenter
import com.allanex.service.AppInCallForegroundService
import com.allanex.ui.adapter.KeyPadAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.AudioSensorBinder
import com.allanex.utils.FormatUtils
import com.allanex.utils.NotificationHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ServiceUtils
import com.allanex.widget.EmptyAnimatorListener
import com.allanex.widget.WrapContentGridLayoutManager
import logging.Logger
import mvpview.AppInCallView

class AppInCallActivity : BaseMvpActivity<AppInCallPresenter, ListPageBinding>(), AppInCallView {

    companion object {
        /**
         * A null bundle starts nothing. NEW_TASK is needed because the application context is not
         * an activity, and SINGLE_TOP reuses an instance already at the top of the task instead of
         * stacking another one.
         */
        fun start(bundle: Bundle?) {
            bundle ?: return

            val intent = Intent().apply {
                setClass(PingMeApplication.instance, AppInCallActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                setPackage(PingMeApplication.instance.packageName)
                putExtras(bundle)
            }
            PingMeApplication.instance.startActivity(intent)
        }

        /**
         * Packs the call details under the same keys onBundleReady reads. It then hands the call to
         * an existing call screen, shows a notification, or starts this activity.
         */
        fun startIncomingCall(
            callId: String, destNum: String, destTelCode: String, callNum: String, callerName: String,
            telCode: String, countryCode: String, destCountryCode: String, freeLine: Boolean
        ): Boolean {

            val bundle = Bundle().apply {
                putString("-CALL_ID-", callId)
                putString("-DEST_NUM-", destNum)
                putString("-DEST_TEL_NUM-", destTelCode)
                putString("-CALL_NUM-", callNum)
                putString("-CALLER_NAME-", callerName)
                putString("-CALL_TEL_CODE-", telCode)
                putString("-COUNTRY_CODE-", countryCode)
                putString("-DEST_COUNTRY_CODE-", destCountryCode)
                putBoolean("-IS_FREE_LINE-", freeLine)
            }

            // The result is false only in the broadcast branch, where the call is handed to a
            // screen already on top. The notification and direct-launch branches both return true.
            return when {
                // 前台正在通话 或 Activity 在最上层
                AppSystemUtils.isClassNameOnTop(InCallActivity::class.java.simpleName) ||
                        AppSystemUtils.isClassNameOnTop(AppInCallActivity::class.java.simpleName) -> {
                    Logger.log("前台正在通话中 发送广播提示有新来电")
                    val intent = Intent().apply {
                        action = "com.allanex.service.CALL_NEW_CALL_IS_COMING"
                        setPackage(PingMeApplication.instance.packageName)

                        // This adds the flag to the same bundle, so it is the only path that sets
                        // "_SHOULD_ANSWER_IMMEDIATELY_" for onBundleReady to read.
                        putExtras(bundle.apply {
                            putBoolean("_SHOULD_ANSWER_IMMEDIATELY_", true)
                        })
                    }

                    // LocalBroadcastManager delivers only to receivers registered in this process
                    // for this action, so nothing leaves the app.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
                    false
                }
                // Android10以上版本且在后台运行, 采用通知
                AppSystemUtils.isAppInBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    Logger.log("Android10以上版本且在后台运行")
                    AppSystemUtils.wakeUpAndForwardCall(callNum, callerName, telCode, destTelCode, destNum)

                    val intent = Intent().apply {
                        setClass(PingMeApplication.instance, AppInCallActivity::class.java)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        setPackage(PingMeApplication.instance.packageName)
                        putExtras(bundle)
                    }
                    // In this branch the intent is given to the notification instead of being
                    // started, because Android 10 and later limit activity starts from apps in the
                    // background.
                    NotificationHelper.showCallNotificationApi26(
                        PingMeApplication.instance,
                        intent,
                        telCode,
                        callNum,
                        callerName,
                        destTelCode,
                        destNum
                    )
                    true
                }
                // 不在通话中
                else -> {
                    Logger.log("不在通话中")
                    AppSystemUtils.wakeUpAndForwardCall(callNum, callerName, telCode, destTelCode, destNum)

                    val intent = Intent().apply {
                        setClass(PingMeApplication.instance, AppInCallActivity::class.java)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        setPackage(PingMeApplication.instance.packageName)
                        putExtras(bundle)
                    }
                    // Reached when neither call screen is on top and the app is not in the
                    // background, or the device runs below Android 10.
                    PingMeApplication.instance.startActivity(intent)
                    true
                }
            }
        }

        /**
         * Does nothing until showDisplayName has filled actionFour. Otherwise it shrinks labelTwo
         * and the divider from scale 1 to 0 over 400 ms and keeps labelTwo and subtitleText
         * disabled while it runs. At the end it re-enables both, hides labelTwo and the divider,
         * and posts placeCall with all the call fields. The delay is 2000 ms when the call came
         * with _SHOULD_ANSWER_IMMEDIATELY_, and 10 ms otherwise.
         */
        private fun AppInCallActivity.onCollapseClick(v: View) {
            if (FormatUtils.isEmptyText(binding.actionFour.text.toString())) {
                return
            }

            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 400
                addListener(object : EmptyAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        binding.labelTwo.isEnabled = true
                        binding.subtitleText.isEnabled = true
                        binding.divider.visibility = View.GONE
                        binding.labelTwo.visibility = View.GONE
                        // 拨打电话
                        val delayTimeMS = if (shouldAnswerImmediately) 2000L else 10L
                        // Choreographer runs the callback on the main thread. If presenter is null
                        // by then, no call is placed.
                        Choreographer.getInstance().postFrameCallbackDelayed(
                            { presenter?.let { presenter ->
                                presenter.placeCall(
                                    phone, telCode, destNum, destTel,
                                    country, destCountry, freeLine
                                )
                            } },
                            delayTimeMS
                        )
                    }

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        binding.labelTwo.isEnabled = false
                        binding.subtitleText.isEnabled = false
                    }
                })
                addUpdateListener {
                    // The value falls from 1 to 0, so at 0.5 labelTwo and the divider are drawn at
                    // half size on both axes.
                    val factor = (it.animatedValue as Float)
                    binding.labelTwo.scaleX = factor
                    binding.labelTwo.scaleY = factor
                    binding.divider.scaleX = factor
                    binding.divider.scaleY = factor
                }
            }.start()
        }

        /**
         * Sets answered before asking the presenter to hang up. State 6 in onCallStateChanged sets
         * the same flag.
         */
        private fun AppInCallActivity.onAnswerClick(v: View) {
            answered = true
            presenter?.hangUp()
        }

        /**
         * 静音
         */
        private fun AppInCallActivity.onMuteClick(v: View) {
            // The Boolean from setMute picks the look. True gives drawable u1 with fill V. False,
            // or a null presenter, gives t1 with fill U.
            val isEnable = presenter?.setMute() ?: false
            if (isEnable) {
                binding.labelOne.setDrawable(ResourceUtils.getDrawableById(R.mipmap.u1))
                binding.labelOne.setSolid(ResourceUtils.getColorById(R.color.V))
            } else {
                binding.labelOne.setDrawable(ResourceUtils.getDrawableById(R.mipmap.t1))
                binding.labelOne.setSolid(ResourceUtils.getColorById(R.color.U))
            }
        }

        /**
         * 扬声器
         */
        private fun AppInCallActivity.onHoldClick(v: View) {
            // 扬声器开关
            val isEnable = presenter?.setSpeakerOn() ?: false
            if (isEnable) { // 扬声器开
                binding.actionThree.setDrawable(ResourceUtils.getDrawableById(R.mipmap.s1))
                binding.actionThree.setSolid(ResourceUtils.getColorById(R.color.V))
            } else { // 扬声器关
                binding.actionThree.setDrawable(ResourceUtils.getDrawableById(R.mipmap.r1))
                binding.actionThree.setSolid(ResourceUtils.getColorById(R.color.U))
            }
        }

        private fun AppInCallActivity.onShowKeypadClick(v: View) {
            animateKeypad(true)
        }

        private fun AppInCallActivity.onHideKeypadClick(v: View) {
            animateKeypad(false)
        }

        private fun AppInCallActivity.onDialClick(v: View) {
            // actionFive is disabled in initViews and enabled only in onTimeUpdate, so this click
            // can fire only after the first time update.
            presenter?.recordEvent(telCode, phone, destTel, destNum)
        }

        /**
         * Posted once, from the first onResume. The frame time passed in by Choreographer is not
         * used.
         */
        private fun AppInCallActivity.onStartCall(time: Long) {
            presenter?.startOutCallIfPermit(phone, telCode, country, callerName)
            presenter?.loadAnswerRates(destNum, destTel, freeLine)
        }

        /**
         * Frame step for the state-5 fade: footerLayout's alpha follows the animator from 0 to 1.
         */
        private fun AppInCallActivity.applyAlpha(animator: ValueAnimator) {
            val alphaFactor = (animator.animatedValue as Float)
            binding.footerLayout.alpha = alphaFactor
        }

        /**
         * When showing, scaleFactor follows the animator from 0 to 1. When hiding, it is inverted
         * and runs from 1 to 0. The footer's alpha is always the complement. At animated value
         * 0.25, showing gives keypad alpha 0.25 and footer 0.75, and hiding gives keypad 0.75 and
         * footer 0.25. Only the side coming in is scaled: the keypad grid when showing, the footer
         * when hiding.
         */
        private fun AppInCallActivity.applyKeypadFrame(isShow: Boolean, animator: ValueAnimator) {
            val scaleFactor = if (isShow) (animator.animatedValue as Float)
            else (1 - (animator.animatedValue as Float))
            binding.footerLayout.alpha = (1 - scaleFactor)
            binding.recyclerView.alpha = scaleFactor
            binding.actionOne.alpha = scaleFactor
            binding.actionOne.scaleX = scaleFactor
            binding.actionOne.scaleY = scaleFactor
            if (isShow) {
                binding.recyclerView.scaleX = scaleFactor
                binding.recyclerView.scaleY = scaleFactor
            } else {
                binding.footerLayout.scaleX = 1 - (scaleFactor)
                binding.footerLayout.scaleY = 1 - (scaleFactor)
            }
        }
    }

    /**
     * These lateinit fields are set in onBundleReady. Reading one before it has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callId: String
    lateinit var phone: String
    lateinit var telCode: String
    lateinit var callerName: String
    lateinit var country: String

    lateinit var destNum: String
    lateinit var destTel: String
    lateinit var destCountry: String
    var freeLine: Boolean = false
        private set
    // 是否立即接听电话
    var shouldAnswerImmediately: Boolean = false
        private set

    /**
     * The last main line from onDisplayText. The keypad writes dialed digits into statusText, so
     * animateKeypad puts this text back when the keypad is hidden.
     */
    var displayText: SpannableString? = null
        private set

    override fun createPresenter(): AppInCallPresenter {
        // The view is attached here, before the base class receives the presenter.
        val presenter = AppInCallPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    override fun createBinding(layoutInflater: LayoutInflater): ListPageBinding {
        return ListPageBinding.inflate(layoutInflater)
    }

    override fun requiresBundle(): Boolean = true

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Every read has a default, so each lateinit field is set even when a key is missing: ""
        // for strings and false for the flags.
        callId = bundle.getString("-CALL_ID-", "")
        phone = bundle.getString("-CALL_NUM-", "")
        callerName = bundle.getString("-CALLER_NAME-", "")
        telCode = bundle.getString("-CALL_TEL_CODE-", "")
        country = bundle.getString("-COUNTRY_CODE-", "")
        destNum = bundle.getString("-DEST_NUM-", "")
        destTel = bundle.getString("-DEST_TEL_NUM-", "")
        destCountry = bundle.getString("-DEST_COUNTRY_CODE-", "")
        freeLine = bundle.getBoolean("-IS_FREE_LINE-", false)
        shouldAnswerImmediately = bundle.getBoolean("_SHOULD_ANSWER_IMMEDIATELY_", false)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()

        // labelTwo starts the call through the collapse animation, and subtitleText goes to
        // hangUp. labelOne and actionThree toggle mute and speaker, and actionTwo and actionOne
        // show and hide the keypad.
        binding.labelTwo.setOnClickListener { v -> onCollapseClick(v) }
        binding.subtitleText.setOnClickListener { v -> onAnswerClick(v) }

        binding.labelOne.setOnClickListener { v -> onMuteClick(v) }
        binding.actionThree.setOnClickListener { v -> onHoldClick(v) }

        binding.actionTwo.setOnClickListener { v -> onShowKeypadClick(v) }

        binding.actionOne.setOnClickListener { v -> onHideKeypadClick(v) }

        binding.actionFive.setOnClickListener { v -> onDialClick(v) }
    }

    override fun initViews() {
        super.initViews()

        // AudioSensorBinder observes this activity's lifecycle, so it receives its events until
        // the activity is destroyed.
        getLifecycle().addObserver(AudioSensorBinder())

        binding.labelTwo.addAdjuster(RippleRevealAdjuster(R.color.w))
        binding.subtitleText.addAdjuster(RippleRevealAdjuster(R.color.w))
        binding.labelOne.addAdjuster(RippleRevealAdjuster(R.color.w))
        binding.actionThree.addAdjuster(RippleRevealAdjuster(R.color.w))
        binding.actionFive.addAdjuster(RippleRevealAdjuster(R.color.w))
        // Stays disabled until onTimeUpdate delivers the first time string.
        binding.actionFive.isEnabled = false
        binding.actionTwo.addAdjuster(RippleRevealAdjuster(R.color.w))
        binding.actionOne.addAdjuster(RippleRevealAdjuster(R.color.w))

        // With destTel "44" and destNum "7700", the title reads the f0 string followed by ": (+44)
        // 7700".
        binding.titleText.text = (ResourceUtils.getStringById(R.string.f0) +
                ": (+" + destTel + ") " + destNum)

        binding.recyclerView.apply {
            // The keypad grid has three columns.
            setLayoutManager(WrapContentGridLayoutManager(this@AppInCallActivity, 3))
            setHasFixedSize(true)
            setAdapter(KeyPadAdapter(this@AppInCallActivity, object : KeyPadAdapter.OnKeyPadListener {
                override fun onClear() {}

                override fun onDone() {}

                override fun onDigit(digit: Int) {
                    presenter?.sendDtmfDigit(digit)

                    // Each key appends to dialedDigits; for example, "12" followed by digit 3
                    // gives "123". The running string replaces statusText and the hint is hidden.
                    // Hiding the keypad swaps statusText back to displayText.
                    dialedDigits = StringBuffer(dialedDigits).append(digit).toString()
                    binding.statusText.text = dialedDigits
                    binding.hintText.visibility = View.GONE
                }

                override fun onSign(sign: String) {
                    presenter?.sendDtmfSign(sign)

                    dialedDigits = StringBuffer(dialedDigits).append(sign).toString()
                    binding.statusText.text = dialedDigits
                    binding.hintText.visibility = View.GONE
                }
            }, false))
        }

        // bottomLayout is made visible only when the cached domain allows recording. Otherwise it
        // keeps its layout visibility.
        if (PingMeApplication.instance.cacheDaoManager.getDomain().canRecord) {
            binding.bottomLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // firstResume makes the call start run once per activity instance, not on every return to
        // the foreground. The start runs on a frame callback 150 ms later.
        if (firstResume) {
            firstResume = false
            Choreographer.getInstance().postFrameCallbackDelayed({ onStartCall(it) }, 150)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so labelTwo's drawable and imageView's image are reset each time
        // the activity becomes visible again.
        initButtons()
    }

    private fun initButtons() {
        binding.labelTwo.setDrawable(R.mipmap.a0)
        binding.imageView.setImageResource(R.mipmap.H3)
    }

    /**
     * Runs for 200 ms. Views are made visible at the start when showing and hidden at the end when
     * hiding, so they stay visible through the whole fade either way. On hide, statusText returns
     * to displayText, and hintText reappears if it holds text.
     */
    private fun animateKeypad(isShow: Boolean) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                applyKeypadFrame(isShow, it)
            }
            setDuration(200)
            addListener(object : EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isShow) {
                        binding.actionOne.visibility = View.GONE
                        binding.recyclerView.visibility = View.GONE
                        binding.statusText.text = displayText
                        if (!TextUtils.isEmpty(binding.hintText.text)
                            && binding.hintText.visibility == View.GONE
                        ) {
                            binding.hintText.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (isShow) {
                        binding.actionOne.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.VISIBLE
                        // Only a non-empty dialedDigits replaces the status line. With no digits
                        // yet, the display text stays while the keypad is open.
                        if (!FormatUtils.isEmptyText(dialedDigits)) {
                            binding.statusText.text = dialedDigits
                            binding.hintText.visibility = View.GONE
                        }
                    }
                }
            })
        }.start()
    }

    /**
     * The flag picks one of two sets for actionFive and countText: drawable size s with q and
     * string x5, or size D with T and string u5.
     */
    override fun updateStateIcon(result: Boolean) {
        if (result) {
            binding.actionFive.setDrawableWidth(ResourceUtils.getDimenPixelSize(R.dimen.s))
            binding.actionFive.setDrawableHeight(ResourceUtils.getDimenPixelSize(R.dimen.s))
            binding.actionFive.setDrawable(R.drawable.q)
            binding.countText.text = ResourceUtils.getStringById(R.string.x5)
        } else {
            binding.actionFive.setDrawableWidth(ResourceUtils.getDimenPixelSize(R.dimen.D))
            binding.actionFive.setDrawableHeight(ResourceUtils.getDimenPixelSize(R.dimen.D))
            binding.actionFive.setDrawable(R.drawable.T)
            binding.countText.text = ResourceUtils.getStringById(R.string.u5)
        }
    }

    override fun showDisplayName(result: SpannableString) {
        binding.actionFour.text = result
        // Sets actionFive first so the empty-text check in onCollapseClick passes. With
        // shouldAnswerImmediately set, the simulated click on labelTwo then starts the call
        // without a tap.
        if (shouldAnswerImmediately) {
            binding.labelTwo.performClick()
        }
    }

    override fun onTimeUpdate(time: String) {
        binding.infoText.text = time
        // The first time update also enables actionFive, which initViews left disabled.
        binding.actionFive.isEnabled = true
    }

    private var answered: Boolean = false
    private var firstResume: Boolean = true
    var dialedDigits: String = ""
    private var phoneLabel: String = ""
    override fun onCallStateChanged(state: Int) {
        LogUtils.i(state)
        when (state) {
            // States 0 to 4 show the same A0 text with an ellipsis. Any state outside 0 to 6
            // leaves the screen unchanged.
            0, 1, 2, 3, 4 -> {
                binding.infoText.text = ResourceUtils.getStringById(R.string.A0) + "..."
            }

            5 -> {
                // onDisplayText passes this label to startForeground. It is "" until this branch
                // has run.
                phoneLabel = PingMeApplication.instance.contactManager
                    .getContactName(telCode, phone) + " (+" + telCode + ") " + phone
                binding.bottomLayout.alpha = 1F
                // The footer fades in over 400 ms. The speaker and mute buttons are enabled only
                // when the fade ends.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 400
                    addListener(object : EmptyAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.actionThree.isEnabled = true
                            binding.labelOne.isEnabled = true
                        }
                    })
                    addUpdateListener {
                        applyAlpha(it)
                    }
                }.start()
                // Started right after the fade begins, without waiting for it to finish.
                presenter?.makeSureCancel(destNum, phone, callId)
            }

            6 -> {
                answered = true
                binding.infoText.text = ResourceUtils.getStringById(R.string.b2)
            }
        }
    }

    /**
     * 不支持返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter's receiver setup runs after super.onCreate. With a null presenter it is
        // skipped.
        presenter?.initAppInCallBroadcastReceiver()
    }

    override fun onDestroy() {
        // 关闭前台服务
        presenter?.stopAppInCallForegroundService()
        super.onDestroy()
    }

    /**
     * An empty key finishes the activity regardless. A non-empty key finishes it only when it
     * equals callId. For example, with callId "A", key "B" returns and key "" finishes, and finish
     * then saves call history.
     */
    override fun onGoBack(key: String) {
        if (!FormatUtils.isEmptyText(key)) {
            if (key != callId) {
                return
            }
        }
        Logger.log("AppInCall goBack !!!")
        finish()
    }

    override fun onDisplayText(result: String) {
        // Starts the foreground service only when it is not already running and RECORD_AUDIO is
        // granted; 0 is PackageManager.PERMISSION_GRANTED. The service is started from the first
        // display text, not from call setup.
        if (!ServiceUtils.isServiceRunning(this, AppInCallForegroundService::class.java)
            && androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
            presenter?.startForeground(phoneLabel)
        }
        // A result with a newline is split into a main line and a hint. "Ringing\nTap" sets
        // statusText to "Ringing" and hintText to "Tap". A result with three or more lines leaves
        // both views unchanged.
        if (result.contains("\n")) {
            val splitArray = result.split("\n")
            if (splitArray.size == 1) {
                this.displayText = SpannableString(splitArray[0])
                binding.statusText.text = this.displayText
            } else if (splitArray.size == 2) {
                this.displayText = SpannableString(splitArray[0])
                binding.statusText.text = this.displayText
                binding.hintText.text = SpannableString(splitArray[1])
            }
        } else {
            // A single-line result replaces only statusText, so a hint from an earlier two-line
            // result stays.
            this.displayText = SpannableString(result)
            binding.statusText.text = this.displayText
        }
    }

    override fun finish() {
        // Every finish, including the one from onGoBack, saves call history from phone and telCode
        // first. These are lateinit fields, so this relies on onBundleReady having run.
        presenter?.saveCallHistory(phone, telCode)
        super.finish()
    }
}
