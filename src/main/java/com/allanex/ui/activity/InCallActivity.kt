/*
 * Runs the in-call screen of a call whose QRatesVO comes in through Launcher.start. onBundleReady
 * stores that QRatesVO, and onReturnToForeground later uses it to ask the presenter to start the
 * call and to fetch the rate notice and caller id. The presenter answers through the InCallView
 * callbacks, which update the binding's views. Click listeners and keypad keys send mute, hold,
 * hang-up, DTMF and event actions back to the presenter. The class keeps state in qRatesVO,
 * result, savedDisplay, dialNumber and pendingResult; qRatesVO and result are lateinit, so the
 * methods that read them need onBundleReady and updateResult to have run first.
 */
package com.allanex.ui.activity

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.binding.RelativeScreenBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.QRatesVO
import com.allanex.been.SipCallSession
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.InCallPresenter
import mvpview.InCallView
import com.allanex.service.InCallForegroundService
import com.allanex.ui.adapter.KeyPadAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AudioSensorBinder
import com.allanex.utils.ClickThrottle
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.utils.ServiceUtils
import com.allanex.utils.WebLauncher
import com.allanex.widget.EmptyAnimatorListener
import com.allanex.widget.WrapContentGridLayoutManager
import com.google.android.gms.ads.AdView
import logging.Logger

/**
 * Implements InCallView so that the presenter built in createPresenter can call back into this
 * activity.
 */
class InCallActivity : BaseMvpActivity<InCallPresenter, RelativeScreenBinding>(),
    InCallView {

    companion object Launcher {

        /**
         * Builds an implicit intent limited to this app's package. NEW_TASK is needed because the
         * application context, not an activity, starts it, and SINGLE_TOP reuses an instance
         * already on top instead of stacking a second one.
         */
        fun start(qRates: QRatesVO) {
            val wonderfulIntent =
                Intent("com.allanex.ui.activity.InCall").apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    setPackage(PingMeApplication.instance.packageName)
                }
            val parcel = Bundle().apply {
                putParcelable("-qRates_key-", qRates)
            }
            // Sets the class loader used to unparcel the extras, so the app's parcelable classes
            // can be resolved when the bundle is read.
            wonderfulIntent.setExtrasClassLoader(SipCallSession::class.java.classLoader)
            wonderfulIntent.putExtras(parcel)
            PingMeApplication.instance.startActivity(wonderfulIntent)
        }

    }

    /**
     * Assigned only in onBundleReady; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var qRatesVO: QRatesVO
    /**
     * Assigned only in updateResult; showCallState(5) reads it, so state 5 arriving before any
     * result would throw.
     */
    private lateinit var result: String
    /**
     * Holds the text before the first newline of the latest result, and is put back into r when
     * the keypad hides.
     */
    var savedDisplay = SpannableString("")
        private set
    /**
     * Keypad characters typed during the call; this class only ever appends to it.
     */
    var dialNumber = ""
    private var adView: AdView? = null
    /**
     * Stays empty until showCallState(5), which fills it with result after each newline becomes a
     * space; updateResult passes it to the foreground service.
     */
    private var pendingResult: String = ""

    override fun onReturnToForeground() {
        presenter?.startCall(qRatesVO.telCode, qRatesVO.destNum)
        presenter?.requestRateNotice(qRatesVO)
        presenter?.requestCallerId(qRatesVO)
    }

    override fun handleError(throwable: Throwable, errorCode: Int, errorMsg: String) {
        Logger.e(throwable)
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun showHint(sbInfo: String) {
        // An empty hint hides c instead of showing blank text.
        if (FormatUtils.isEmptyText(sbInfo)) {
            binding?.c?.visibility = View.GONE
        } else {
            binding?.c?.visibility = View.VISIBLE
            binding?.c?.text = sbInfo
        }
    }

    override fun createPresenter(): InCallPresenter {
        return InCallPresenter(this).apply { attachView(this@InCallActivity) }
    }

    override fun createBinding(inflater: LayoutInflater): RelativeScreenBinding {
        return RelativeScreenBinding.inflate(inflater)
    }

    override fun initViews() {
        super.initViews()
        /**监听传感器 (接近与远离传感器) */
        lifecycle.addObserver(AudioSensorBinder())
        binding?.b?.setImageResource(R.mipmap.H3)
        val white = ResourceUtils.getColorById(R.color.w)
        binding?.k?.addAdjuster(RippleRevealAdjuster(white))
        binding?.h?.addAdjuster(RippleRevealAdjuster(white))
        binding?.p?.addAdjuster(RippleRevealAdjuster(white))
        binding?.g?.addAdjuster(RippleRevealAdjuster(white))
        binding?.d?.addAdjuster(RippleRevealAdjuster(white))
        binding?.f?.addAdjuster(RippleRevealAdjuster(white))
        binding?.m?.addAdjuster(RippleRevealAdjuster(white))
        // m stays disabled until showElapsedTime first runs.
        binding?.m?.isEnabled = false
        binding?.i?.layoutManager = WrapContentGridLayoutManager(this, 3)
        binding?.i?.setHasFixedSize(true)
        // onDone and onClear do nothing. Digits and signs are sent as DTMF before the display is
        // updated, so if the presenter throws, dialNumber keeps its old value and the error is
        // only logged.
        val adapter = KeyPadAdapter(this, object : KeyPadAdapter.OnKeyPadListener {
            override fun onDone() {}
            override fun onDigit(num: Int) {
                try {
                    presenter?.sendDtmfDigit(num)
                    // Appends the key to the running string, for example "12" plus 3 gives "123".
                    val numCache = StringBuffer(dialNumber).append(num).toString()
                    dialNumber = numCache
                    binding?.r?.text = dialNumber
                    binding?.s?.visibility = View.GONE
                } catch (throwable: Exception) {
                    LogUtils.w(throwable)
                }
            }

            override fun onClear() {}
            override fun onSign(symbol: String) {
                try {
                    presenter?.sendDtmfSign(symbol)
                    val numCache = StringBuffer(dialNumber).append(symbol).toString()
                    dialNumber = numCache
                    binding?.r?.text = dialNumber
                    binding?.s?.visibility = View.GONE
                } catch (throwable: Exception) {
                    LogUtils.w(throwable)
                }
            }
        }, false)
        binding?.i?.adapter = adapter
        // The banner is created only when bannerUnitId2 is not empty. It is inserted into e at
        // child index 1, aligned to the top and pushed below the status bar by a top margin.
        val handShakingVO = PingMeApplication.instance.cacheDaoManager.getHandShakingVO()
        val adUnit2 = handShakingVO.adUnits.bannerUnitId2
        if (!FormatUtils.isEmptyText(adUnit2)) {
            adView = AdView(this)
            adView?.adUnitId = adUnit2
            WebLauncher.applyAdSize(this, adView!!)
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0)
            }
            binding?.e?.addView(adView, 1, params)
        }
        // n is shown only when the handshake data allows recording.
        if (handShakingVO.canRecord) {
            binding?.n?.visibility = View.VISIBLE
        } else {
            binding?.n?.visibility = View.GONE
        }
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding?.d?.setOnClickListener {
            presenter?.endCall()
        }
        binding?.h?.setOnClickListener {
            animateKeypad(true)
        }
        binding?.p?.setOnClickListener {
            // toggleMute returns the new state. A null presenter counts as false, so the button
            // then takes the unmuted look.
            val nativeMuted = presenter?.toggleMute() ?: false
            if (nativeMuted) {
                binding?.p?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.u1))
                binding?.p?.setSolid(ResourceUtils.getColorById(R.color.V))
            } else {
                binding?.p?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.t1))
                binding?.p?.setSolid(ResourceUtils.getColorById(R.color.U))
            }
        }
        binding?.k?.setOnClickListener {
            val nativeHolding = presenter?.toggleHold() ?: false
            if (nativeHolding) {
                binding?.k?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.s1))
                binding?.k?.setSolid(ResourceUtils.getColorById(R.color.V))
            } else {
                binding?.k?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.r1))
                binding?.k?.setSolid(ResourceUtils.getColorById(R.color.U))
            }
        }
        binding?.g?.setOnClickListener {
            // Repeated fast taps are ignored, which keeps the state query from running twice in a
            // row.
            if (ClickThrottle.isFastClick())
                return@setOnClickListener
            presenter?.let {
                try {
                    // The look of g follows isRecordingActive. If the query throws, it falls back
                    // to the same look as the inactive case.
                    if (it.isRecordingActive()) {
                        binding?.g?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.q1))
                        binding?.g?.setSolid(ResourceUtils.getColorById(R.color.V))
                    } else {
                        binding?.g?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.p1))
                        binding?.g?.setSolid(ResourceUtils.getColorById(R.color.U))
                    }
                } catch (e: Exception) {
                    LogUtils.w(e)
                    binding?.g?.setDrawable(ResourceUtils.getDrawableById(R.mipmap.p1))
                    binding?.g?.setSolid(ResourceUtils.getColorById(R.color.U))
                }
            }
        }
        binding?.f?.setOnClickListener { animateKeypad(false) }
        // Sends telCode and destNum to recordEvent. Any exception is caught and logged, including
        // the one thrown when qRatesVO has not been set yet.
        binding?.m?.setOnClickListener {
            try {
                presenter?.let {
                    val telCode = qRatesVO.telCode
                    val destNum = qRatesVO.destNum
                    it.recordEvent(telCode, destNum)
                }
            } catch (throwable: Exception) {
                LogUtils.w(throwable)
            }
        }
    }

    /**
     * 缩放动画
     */
    private fun animateKeypad(isShowing: Boolean) {
        // fraction goes from 0 to 1 when showing and from 1 to 0 when hiding. For example, hiding
        // at animatedValue 0.25 gives fraction 0.75, so j has alpha 0.25 and scale 0.25 while i
        // has alpha 0.75. Only the group coming in is scaled: i when showing, j when hiding.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val fraction = if (isShowing) {
                    animation.animatedValue as Float
                } else {
                    1 - animation.animatedValue as Float
                }
                binding?.j?.alpha = 1 - fraction
                binding?.i?.alpha = fraction
                binding?.f?.apply {
                    alpha = fraction
                    scaleX = fraction
                    scaleY = fraction
                }
                if (isShowing) {
                    binding?.i?.apply {
                        scaleX = fraction
                        scaleY = fraction
                    }
                } else {
                    binding?.j?.apply {
                        scaleX = 1 - fraction
                        scaleY = 1 - fraction
                    }
                }
            }
            duration = 200
            // Visibility is switched at the start and end of the animation, not in the update
            // listener, so the fading views are on screen for the whole fade.
            addListener(CallAnimatorListener(isShowing, this@InCallActivity))
        }
        animator.start()
    }

    /**
     * A nested class, not an inner one, so it reaches the activity's views through the activity
     * reference it is given.
     */
    class CallAnimatorListener(
        private val isShowing: Boolean,
        private val activity: InCallActivity
    ) : EmptyAnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            // Makes f and i visible before they fade in. If keys were already typed, r shows
            // dialNumber instead of the result, and s is hidden.
            if (isShowing) {
                activity.binding?.f?.visibility = View.VISIBLE
                activity.binding?.i?.visibility = View.VISIBLE
                if (!FormatUtils.isEmptyText(activity.dialNumber)) {
                    activity.binding?.r?.text = activity.dialNumber
                    activity.binding?.s?.visibility = View.GONE
                }
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Hides f and i only once the fade-out is done, then puts savedDisplay back into r. s
            // is shown again only if it has text and is still hidden from when the keypad was
            // opened.
            if (!isShowing) {
                activity.binding?.f?.visibility = View.GONE
                activity.binding?.i?.visibility = View.GONE
                activity.binding?.r?.text = activity.savedDisplay
                if (!TextUtils.isEmpty(activity.binding?.s?.text) && activity.binding?.s?.visibility == View.GONE) {
                    activity.binding?.s?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The first elapsed-time tick is also what enables m.
     */
    override fun showElapsedTime(formattedTime: String) {
        binding?.q?.text = formattedTime
        binding?.m?.isEnabled = true
    }

    override fun updateResult(result: String) {
        this@InCallActivity.result = result
        // Starts the foreground service only when it is not already running and RECORD_AUDIO has
        // been granted.
        if (!ServiceUtils.isServiceRunning(this, InCallForegroundService::class.java)
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            presenter?.startForegroundCallService(pendingResult)
        }
        // Splits at the first newline. For example, "AB\nCD" puts "AB" into savedDisplay and r,
        // and "\nCD", still starting with the newline, into s. A result with no newline goes into
        // r whole and leaves s unchanged.
        if (result.contains("\n")) {
            val index = result.indexOf("\n")
            val stripGsm = result.substring(0, index)
            savedDisplay = SpannableString(stripGsm)
            binding?.r?.text = savedDisplay
            binding?.s?.text = result.substring(index, result.length)
        } else {
            savedDisplay = SpannableString(result)
            binding?.r?.text = savedDisplay
        }
    }

    override fun showCallState(state: Int) {
        // States 1 to 4 share one label. State 5 changes no text, and states not listed here are
        // ignored.
        when (state) {
            0 -> {
                binding?.q?.text = "${ResourceUtils.getStringById(R.string.A0)}..."
            }

            1, 2, 3, 4 -> {
                binding?.q?.text = "${ResourceUtils.getStringById(R.string.i0)}..."
            }

            5 -> {
                pendingResult = result.replace("\n", " ")
                binding?.n?.alpha = 1f
            }

            6 -> {
                binding?.q?.text = ResourceUtils.getStringById(R.string.b2)
            }
        }
    }

    override fun setSpeakerOn(keyUsed: Boolean) {
        // Switches m's drawable, its size and the o label between two fixed sets of resources.
        if (keyUsed) {
            binding?.m?.setDrawableWidth(ResourceUtils.getDimenPixelSize(R.dimen.s))
            binding?.m?.setDrawableHeight(ResourceUtils.getDimenPixelSize(R.dimen.s))
            binding?.m?.setDrawable(R.drawable.q)
            binding?.o?.setText(R.string.x5)
        } else {
            binding?.m?.setDrawableWidth(ResourceUtils.getDimenPixelSize(R.dimen.D))
            binding?.m?.setDrawableHeight(ResourceUtils.getDimenPixelSize(R.dimen.D))
            binding?.m?.setDrawable(R.drawable.T)
            binding?.o?.setText(R.string.u5)
        }
    }

    override fun showRateNotice(noticeText: SpannableString) {
        binding?.l?.text = noticeText
    }

    override fun onBundleReady(bundle: Bundle) {
        // A missing QRatesVO throws at once, so the screen never runs without it; requiresBundle
        // returning true asks the base class for the bundle.
        bundle.getParcelable<QRatesVO>("-qRates_key-")?.apply {
            qRatesVO = this
        } ?: throw IllegalStateException("qRatesVO 不能为空！！！")
    }

    override fun requiresBundle() = true

    /**
     * Puts d back to full alpha and makes it clickable.
     */
    override fun enableHangup() {
        binding?.d?.alpha = 1f
        binding?.d?.isEnabled = true
    }

    override fun onBackPressed() {
        // finishCall runs before the activity starts closing. goBack also comes through here.
        presenter?.finishCall()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Stops the call service and destroys the banner ad, then drops the reference to it.
        presenter?.stopCallService()
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Consumes the back key-down instead of passing it to the default handling. Leaving
            // the screen therefore goes through onBackPressed, which finishes the call first.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

}
