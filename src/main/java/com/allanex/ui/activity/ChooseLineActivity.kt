/*
 * Lets the user pick a calling line (tariff) for a number and then place a call, request a
 * callback or return the chosen rates to the caller. The static launcher packs a QRatesVO, the
 * number and a callback flag into the intent, and createPresenter unpacks them to build the
 * CallPresenter that drives the screen. In onPostCreate each rate line is matched to one of four
 * views by tariff id (116, 114, 200, otherwise the callback view), and the presenter's selected
 * line picks which view is highlighted. The flags isCallbackMode, isAdLoaded and isAdDismissed are
 * shared with the presenter and set by the lifecycle methods below. Together they decide whether
 * leaving the screen hands back result 260 with the rates.
 */
package com.allanex.ui.activity

import io.reactivex.functions.Consumer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Choreographer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.QRatesVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.CallPresenter
import com.allanex.utils.CountryUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.LoadingProgressDialog
import com.allanex.widget.RegisterPromptDialog
import app.binding.DetailPanelBinding
import exceptions.AdCallException
import io.reactivex.Observable
import logging.Logger
import mvpview.CallView
import java.util.Locale

class ChooseLineActivity : BaseMvpActivity<CallPresenter, DetailPanelBinding>(), CallView {

    companion object Launcher {

        @SuppressLint("RestrictedApi")
        fun start(
            activity: BaseActivity,
            result: QRatesVO,
            number: String,
            options: ActivityOptions?,
            callImmediately: Boolean,
        ) {
            // Starts the screen for a result with request code 254, using the three keys that
            // createPresenter reads back; the transition options are passed only when given.
            val intent = Intent(activity, ChooseLineActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("-QRatesVO-", result)
            bundle.putString("-NumberInfo-", number)
            bundle.putBoolean("-callImmediately-", callImmediately)
            intent.putExtras(bundle)
            if (options != null) {
                activity.startActivityForResult(intent, 254, options.toBundle())
            } else {
                activity.startActivityForResult(intent, 254)
            }
        }
    }

    /**
     * Picks the measured width of the first visible row's line view, checked in order standard,
     * economic, free, then callback. That one width is applied to all four drawables so the lines
     * match.
     */
    private fun updateLineWidths() {
        val lineWidth = when {
            binding.footerRow.visibility == View.VISIBLE -> binding.standardLine.measuredWidth
            binding.contentRow.visibility == View.VISIBLE -> binding.economicLine.measuredWidth
            binding.extraRow.root.visibility == View.VISIBLE -> binding.freeLine.measuredWidth
            else -> binding.callbackLine.measuredWidth
        }

        // A width of 0 means layout has not run yet; the method posts itself again 20 ms after a
        // later frame and repeats until a width is known.
        if (lineWidth == 0) {
            // Not measured yet; retry on a later frame
            Choreographer.getInstance().postFrameCallbackDelayed({
                updateLineWidths()
            }, 20)
        } else {
            binding.standardLine.setDrawableWidth(lineWidth * 1f)
            binding.economicLine.setDrawableWidth(lineWidth * 1f)
            binding.freeLine.setDrawableWidth(lineWidth * 1f)
            binding.callbackLine.setDrawableWidth(lineWidth * 1f)
            binding.bodyContainer.requestLayout()
            binding.bodyContainer.postInvalidate()
        }
    }

    /**
     * Each line view is tied to one tariff id (standard 116, economic 114, free 200, callback
     * 300). Only the view whose id equals the presenter's selected line gets the selected state,
     * the selectId drawable and colour V; all the others get the unselected ones.
     */
    override fun updateLineSelection(index: Int, selectId: Int, noSelectId: Int) {
        binding.standardLine.setShowState2(presenter?.getSelectedLine() == 116)
        binding.economicLine.setShowState2(presenter?.getSelectedLine() == 114)
        binding.freeLine.setShowState2(presenter?.getSelectedLine() == 200)
        binding.callbackLine.setShowState2(presenter?.getSelectedLine() == 300)

        binding.standardLine.setDrawable(if ((presenter?.getSelectedLine() == 116)) selectId else noSelectId)
        binding.economicLine.setDrawable(if ((presenter?.getSelectedLine() == 114)) selectId else noSelectId)
        binding.freeLine.setDrawable(if ((presenter?.getSelectedLine() == 200)) selectId else noSelectId)
        binding.callbackLine.setDrawable(if ((presenter?.getSelectedLine() == 300)) selectId else noSelectId)

        val selectedColor = ResourceUtils.getColorById(R.color.V)
        val unselectedColor = ResourceUtils.getColorById(R.color.p)

        binding.standardLine.setTextColor(if ((presenter?.getSelectedLine() == 116)) selectedColor else unselectedColor)
        binding.economicLine.setTextColor(if ((presenter?.getSelectedLine() == 114)) selectedColor else unselectedColor)
        binding.freeLine.setTextColor(if ((presenter?.getSelectedLine() == 200)) selectedColor else unselectedColor)
        binding.callbackLine.setTextColor(if ((presenter?.getSelectedLine() == 300)) selectedColor else unselectedColor)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        // Tapping a line only reports its tariff id; the highlight changes when the presenter
        // calls updateLineSelection.
        binding.standardLine.setOnClickListener { presenter?.onLineSelected(116) }
        binding.economicLine.setOnClickListener { presenter?.onLineSelected(114) }
        binding.freeLine.setOnClickListener { presenter?.onLineSelected(200) }
        binding.callbackLine.setOnClickListener { presenter?.onLineSelected(300) }
        binding.headerButton.setOnClickListener { finishOrBack(true) }
        // The footer action does nothing in callback mode. Otherwise a user who is not logged in
        // sees the register prompt; a selected line below 300 loads rates, and the callback line
        // (300) requests a callback.
        binding.footerText.setOnClickListener {
            if (presenter?.isCallbackMode != true) {
                if (!PingMeApplication.getInstance().userSessionManager.isLoggedIn) {
                    RegisterPromptDialog(
                        this,
                        ResourceUtils.getStringById(R.string.P8),
                    ).showDialog()
                } else if ((presenter?.getSelectedLine() ?: -1) < 300) {
                    presenter?.loadRates()
                } else {
                    presenter?.requestCallBack()
                }
            }
        }
    }

    override fun setNumberText(string: SpannableString) {
        binding.statusText.text = string
    }

    override fun createPresenter(): CallPresenter? {
        // The two !! reads throw if start() was bypassed and the extras are missing; a missing
        // callback flag reads as false.
        val bundle = requireBundle()
        val rates: QRatesVO = bundle.getParcelable("-QRatesVO-")!!
        val number: String = bundle.getString("-NumberInfo-")!!
        val callbackMode: Boolean = bundle.getBoolean("-callImmediately-")
        val presenter = CallPresenter(
            this,
            rates,
            number,
            callbackMode,
        )
        presenter.attachView(this)
        return presenter
    }

    override fun initViews() {
        super.initViews()
        // In callback mode the footer is a round outlined button of size p; otherwise it is a
        // round button of size s whose image U fills it in both directions.
        if (presenter?.isCallbackMode == true) {
            val size = ResourceUtils.getDimenPixelSize(R.dimen.p)
            val lp: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(size, size)
            lp.setMargins(0, ResourceUtils.getDimenPixelSize(R.dimen.z), 0, 0)
            binding.footerText.layoutParams = lp
            binding.footerText.setCorner((size / 2f))
            binding.footerText.setStrokeWidth(1f)
        } else {
            val size = ResourceUtils.getDimenPixelSize(R.dimen.s)
            val lp: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(size, size)
            lp.setMargins(0, ResourceUtils.getDimenPixelSize(R.dimen.y), 0, 0)
            binding.footerText.layoutParams = lp
            binding.footerText.layoutParams = lp
            binding.footerText.setCorner((size / 2f))
            binding.footerText.setShowState(true)
            binding.footerText.setDrawable(ResourceUtils.getDrawableById(R.mipmap.U))
            binding.footerText.setDrawableWidth(size * 1f)
            binding.footerText.setDrawableHeight(size * 1f)
        }

    }

    override fun createBinding(layoutInflater: LayoutInflater): DetailPanelBinding {
        return DetailPanelBinding.inflate(layoutInflater)
    }

    /**
     * Ad failures are handed to the presenter together with the caller's error consumer.
     */
    override fun onBaseError(e: AdCallException, onError: Consumer<Throwable>) {
        presenter?.adLoad(e, onError)
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        presenter?.startCountdownOrBanner()
    }

    override fun requiresBundle() = true

    override fun setCallId(id: String) {
        binding.callId.visibility = View.VISIBLE
        binding.callId.text = id
    }

    override fun setCallButtonText(t: String) {
        binding.footerText.text = t
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 259 is handled, and only when the screen is not in callback mode.
        if (resultCode == 259) {
            if (presenter?.isCallbackMode != true) {
                // For a logged-in user the country code is taken from the shown number and
                // completes the stream; for example "+44 20 7946" becomes "44 20 7946" and then
                // "44". Otherwise an item is emitted instead, which only logs.
                subscribeWithComplete("saveTelCode", Observable.create<Any> {
                    if (PingMeApplication.getInstance().userSessionManager.isLoggedIn) {
                        var tel: String? = binding.statusText.text.toString()
                        tel = tel!!.replace("+", "")
                        tel = tel.split(" ").toTypedArray()[0]
                        CountryUtils.selectCountryByTelCode(tel)
                        it.onComplete()
                    } else {
                        it.onNext(Any())
                    }
                },
                    { Logger.w("has not registered") },
                    {
                       Logger.e(it)
                    },
                    {
                        onBackPressed()
                    })
            }
        }
    }

    override fun onBackPressed() {
        // Stores the selected line for the number on every exit; a null presenter stores "" and
        // -1.
        UserSettingsPrefs.setStandardLine(presenter?.phoneNumber ?: "", presenter?.getSelectedLine() ?: -1)
        if (presenter?.isCallbackMode == true) {
            // Only in callback mode with a non-callback line (116, 114 or 200) and known rates is
            // the result set to 260 with the rates. Any other exit leaves the result unset.
            if ((presenter?.getSelectedLine() ?: -1) < 300) {
                if (presenter?.getRates() != null) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putParcelable("-QRatesVO-", presenter!!.getRates())
                    intent.putExtras(bundle)
                    setResult(260, intent)
                }
            }
        }
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clearing callback mode before the default back handling keeps the hardware back key
            // from returning result 260.
            presenter?.isCallbackMode = false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        presenter?.loadCallerId()
        presenter?.showTitle()
        presenter?.applyCallIcon(binding.callId)
        presenter?.updateSelectedLine()

        // Four line views exist; each rate line shown lowers the count of missing ones.
        val lineAvailable = 4

        var lineNotAvailable = lineAvailable
        // The block runs unless the lines list is known to be empty.
        if (presenter?.getRates()?.lines?.isEmpty() != true) {
            LogUtils.w(presenter!!.getRates())
            presenter!!.getRates().lines.forEach { line ->
                if (line.tariffId == 116) {
                    lineNotAvailable--
                    binding.footerRow.visibility = View.VISIBLE
                    presenter?.renderLine(
                        binding.standardLine, line,
                        ResourceUtils.getStringById(R.string.lb).uppercase(Locale.getDefault())
                    )
                } else if (line.tariffId == 114) {
                    lineNotAvailable--
                    binding.contentRow.visibility = View.VISIBLE
                    presenter?.renderLine(
                        binding.economicLine, line,
                        ResourceUtils.getStringById(R.string.n9).uppercase(Locale.getDefault())
                    )
                } else if (line.tariffId == 200) {
                    lineNotAvailable--
                    binding.extraRow.root.visibility = View.VISIBLE
                    presenter?.renderLine(
                        binding.freeLine, line,
                        ResourceUtils.getStringById(R.string.A9).uppercase(Locale.getDefault())
                    )
                } else {
                    lineNotAvailable--
                    binding.headerRow.visibility = View.VISIBLE
                    presenter?.renderLine(
                        binding.callbackLine, line,
                        ResourceUtils.getStringById(R.string.Q8).uppercase(Locale.getDefault())
                    )
                }
            }
        }


        // Must run after the rows above are made visible, since it chooses the width source by
        // visibility.
        updateLineWidths()

        // The divider's weight grows with every line that is not shown
        val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            1, 0,
            lineNotAvailable + 0.7f
        )
        binding.dividerView.layoutParams = lp
    }

    override fun onResume() {
        super.onResume()
        // Once an ad has loaded, the dialog is hidden and callback mode is forced on. The back
        // path then returns result 260 with the rates when a non-callback line is selected.
        if (presenter?.isAdLoaded == true) {
            LoadingProgressDialog.hide(this)
            presenter?.isCallbackMode = true
            onBackPressed()
        }
        // After the ad is dismissed the screen closes through finishOrBack(true), which clears
        // callback mode so no rates are returned.
        if (presenter?.isAdDismissed == true) {
            finishOrBack(true)
        }
    }

    private var adView: AdView? = null

    override fun onStop() {
        super.onStop()
        LogUtils.i("onStop")
        // Resetting the flag on stop keeps a later onResume from closing the screen again.
        presenter?.isAdDismissed = false
    }

    /**
     * Keeps a reference so onDestroy can release the ad view.
     */
    override fun addAdView(v: AdView) {
        adView = v
        binding.detailRow.addView(v)
        v.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        // The ad view is destroyed and dropped before the activity is torn down.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    /**
     * Both branches leave through onBackPressed. Passing true also clears callback mode and hides
     * the loading dialog, so the exit never sets result 260.
     */
    override fun finishOrBack(finish: Boolean) {
        if (finish) {
            presenter?.isCallbackMode = false
            LoadingProgressDialog.hide(this)
            onBackPressed()
        } else {
            onBackPressed()
        }
    }
}
