/*
 * Drives a call screen that either counts down and then starts a call request, or just shows the
 * number with an optional banner ad. The constructor picks selectedLine from the line saved for
 * this number in UserSettingsPrefs. onLineSelected and the countdown's completion route to
 * requestCallBack when the line is 300 and to loadRates otherwise. Each request runs under a
 * string tag through activity.subscribeDefault, so "time" and "qRates" can be cancelled by tag
 * before a new request replaces them. Results reach the screen only through CallView methods, and
 * every path ends in finishCall(false) on success or finishCall(true) on failure, cancel or share.
 */
package com.allanex.mvpframework.presenter

import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.RelativeLayout
import io.reactivex.functions.Consumer
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.QRatesVO
import com.allanex.been.RatesItem
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.CallerIdRepository
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.CountryUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ListenerRegistry
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.utils.WebLauncher
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import exceptions.AdCallException
import exceptions.ApiException
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import mvpview.CallView

/**
 * Handles call rate calculation and initiates the call.
 */
class CallPresenter(activity: BaseActivity, rates: QRatesVO, number: String, isCallBack: Boolean) :
    Presenter<CallView>(activity) {

    /**
     * Starts as R.mipmap.G and becomes R.mipmap.I after applyCallIcon, so renderLine and
     * updateLines pick up whichever value is current when they run.
     */
    private var selectedIcon: Int = R.mipmap.G
    private val normalIcon: Int = R.drawable.g

    /**
     * Length of the countdown in seconds: the screen shows "4", then 4, 3, 2, 1 and 0 at
     * one-second steps, and then the request starts.
     */
    private val countdownSeconds = 4L
    private val callModel: CallerIdRepository = CallerIdRepository()

    var rates: QRatesVO
        @JvmName("ratesValue") get
    val phoneNumber: String
    var isCallbackMode: Boolean
    /**
     * Holds a tariff id, not an index; -1 is replaced in init before any method can read it, and
     * outside code changes it only through onLineSelected.
     */
    var selectedLine: Int = -1
        @JvmName("selectedLineValue") get
        private set

    fun getRates(): QRatesVO = rates

    fun getSelectedLine(): Int = selectedLine
    var isAdLoaded = false
        private set
    /**
     * Set to true by the full-screen callback registered in adLoad when the rewarded ad is closed;
     * nothing in this class resets it.
     */
    var isAdDismissed = false

    init {
        this.rates = rates
        phoneNumber = number
        this.isCallbackMode = isCallBack
        // The saved line is looked up by the raw number, and the rates' default line is passed
        // along with it.
        this.selectedLine = UserSettingsPrefs.getStandardLine(number, rates.getDefaultLine())
        LogUtils.i(number, rates.getDefaultLine(), selectedLine)
    }

    /**
     * Sends a call request.
     */
    fun requestCallBack() {
        // Sends a callback for the number, using the tel code of the user's selected country and
        // the stored caller id; the server's tip is then shown in a dialog.
        view?.showLoading()
        val selectCountry = UserSettingsPrefs.getUserSettingsInfo().mY_SELECT_COUNTRY
        val country = CountryUtils.getCountryByCode(selectCountry)
        activity.subscribeDefault("callBack", PingMeApplication.getInstance().domain.sendCallback(phoneNumber, country.telCode, UserSettingsPrefs.getUserSettingsInfo().mY_CALLER_ID), { vo ->
            view?.hideLoading()
            MessageDialogBuilder(activity)
                    .setMessageText(vo.tip)
                    .setPositiveButton { dialog, _ ->
                        dialog.dismiss()

                        // A recent-call entry is written only after the user confirms the tip
                        // dialog; the duration is stored as the fixed value -1001L rather than a
                        // measured time.
                        val recentVO = RecentVO()
                        recentVO.setDestCountry(country.shortName)
                        // Same "+code number" format as the title, e.g. tel code 44 and number
                        // 7700 give "+44 7700".
                        recentVO.setPhone("+" + country.telCode + " " + phoneNumber)
                        recentVO.setDuringTime(-1001L)
                        recentVO.setIsOutCalling(true)
                        recentVO.setTimeStamp(System.currentTimeMillis())
                        recentVO.setName(PingMeApplication.getInstance().contactManager.findNameByPhone(country.telCode, phoneNumber))
                        PingMeApplication.getInstance().recentManager.insert(recentVO)

                        view?.finishCall(false)
                    }.create().show()
        }, { e ->
            view?.hideLoading()
            Logger.e(e)
            // Any request error hides loading and ends the screen with true, without a dialog.
            view?.finishCall(true)
        })
    }

    /**
     * Displays the initial title.
     */
    fun showTitle() {
        // Only non-callback mode builds the styled number title; callback mode shows a fixed
        // string when there is exactly one line and otherwise leaves the title as it is.
        if (!isCallbackMode) {
            activity.subscribeDefault("crateTitle", Observable.create<SpannableString> { emitter ->
                val countryCode = UserSettingsPrefs.getUserSettingsInfo().mY_SELECT_COUNTRY
                val totalString = "+" + CountryUtils.getCountryByCode(countryCode).telCode + " " + phoneNumber
                val spanTipText = SpannableString(totalString)
                spanTipText.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.l)), 0, totalString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The colour span runs up to the first space, so in "+44 7700" only "+44" (indices
                // 0 to 3) is coloured, while the size span covers the whole text.
                val indexEnd = totalString.indexOf(" ")
                spanTipText.setSpan(ForegroundColorSpan(ResourceUtils.getColorById(R.color.r)), 0, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                emitter.onNext(spanTipText)
                emitter.onComplete()
            }, { text -> view?.setTitleText(text) }, { throwable ->
                Logger.e(throwable)
                // If building the span fails, the bare number is shown with no "+code" prefix.
                view?.setTitleText(SpannableString(phoneNumber))
            })
        } else if (rates.getLines().size == 1) view?.setTitleText(SpannableString(ResourceUtils.getStringById(R.string.x6)))
    }

    /**
     * Loads the caller ID.
     */
    fun loadCallerId() {
        activity.subscribeDefault("getCallerId", callModel.getCallerIdText(), { text -> view?.setCallerId(text) }, { e ->
            Logger.e(e)
            // On failure the caller id falls back to two resource strings joined by ": ".
            view?.setCallerId(ResourceUtils.getStringById(R.string.g0) + ": " + ResourceUtils.getStringById(R.string.m))
        })
    }

    /**
     * Applies the call icon.
     */
    fun applyCallIcon(callBarIcon: SuperTextView) {
        // Only the current bar icon is redrawn here; line buttons that are already rendered keep
        // their old drawable until renderLine or updateLines runs again.
        selectedIcon = R.mipmap.I
        callBarIcon.setDrawable(ResourceUtils.getDrawableById(R.mipmap.Q3))
    }

    /**
     * Starts the countdown for call or displays banner ads.
     */
    fun startCountdownOrBanner() {
        if (isCallbackMode) {
            // interval emits 0, 1, 2 and so on, delayed by one more second; take(5) keeps values 0
            // to 4 and map turns them into 4 to 0, while doOnSubscribe shows "4" at once.
            activity.subscribeWithComplete("time", Observable.interval(
                    0, 1, TimeUnit.SECONDS)
                    .delay(1, TimeUnit.SECONDS)
                    .doOnSubscribe { view?.setCountdown(countdownSeconds.toString()) }
                    .take(countdownSeconds + 1).map { aLong -> countdownSeconds - aLong },
                    { aLong -> view?.setCountdown(aLong.toString()) },
                    { throwable -> Logger.e(throwable) }, {
                // The line is read when the countdown completes; onLineSelected cancels "time"
                // before it starts its own request, so a manual choice does not lead to a second
                // request here.
                if (selectedLine == 300) {
                    requestCallBack()
                } else {
                    loadRates()
                }
            })
        } else {
            val adUnits = PingMeApplication.getInstance().cacheDaoManager.getAccountInfo().getAdUnits()
            val bannerUnitId3 = adUnits.bannerUnitId3
            // A banner is added only when the third banner unit id is not empty, ListenerRegistry
            // reports ready and the account is not a membership.
            if (!FormatUtils.isEmptyText(bannerUnitId3) && ListenerRegistry.isReadyState() &&
                    !PingMeApplication.getInstance().cacheDaoManager.getAccountInfo().isMembership) {
                val adView = AdView(activity)
                adView.setAdUnitId(bannerUnitId3)
                WebLauncher.applyAdSize(activity, adView)
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                // The banner is pinned to the bottom of the parent, with a top margin equal to the
                // status bar height.
                layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0)
                adView.setLayoutParams(layoutParams)
                view?.addBannerAd(adView)
            }
        }
    }

    /**
     * Updates the selected line.
     */
    fun updateSelectedLine() {
        if (selectedLine == 114) {
            var internetLine = false
            var cellularLine = false
            if (rates.getLines() != null && rates.getLines().size > 0) for (item in rates.getLines()) {
                if (item.getTariffId() == 114) internetLine = true
                if (item.getTariffId() == 116) cellularLine = true
            }
            Logger.d(java.lang.String.valueOf(cellularLine) + "---" + internetLine)
            if (internetLine) selectedLine = 114 else if (cellularLine) selectedLine = 116 else selectedLine = 200
        }
        // Whatever line was picked must exist in rates; if none matches, for example 200 in the
        // [300] case, the rates' default line is used.
        for (item in rates.getLines()) {
            if (selectedLine == item.tariffId) {
                return
            }
        }
        selectedLine = rates.getDefaultLine()
    }

    /**
     * Renders the rate information for each line.
     */
    fun renderLine(button: SuperTextView, lineVO: RatesItem, line: String) {
        // Builds two rows, the line name with " LINE" removed and then "$", the formatted rate,
        // "/" and a unit string; for example, "PREMIUM LINE" shows as "PREMIUM" on the first row.
        val lineName = line.replace(" LINE", "")
        val sb = StringBuffer()
        sb.append(lineName)
        sb.append("\n")
        sb.append("$")
        sb.append(FormatUtils.formatFiveDecimals(lineVO.rates))
        sb.append("/")
        sb.append(ResourceUtils.getStringById(R.string.oa))

        val totalString = sb.toString()
        val spanTipText = SpannableString(totalString)
        // The first "$" splits the text into a bold name part, sized with R.dimen.j, and a normal
        // price part, sized with R.dimen.e.
        val indexEnd = totalString.indexOf("$")
        spanTipText.setSpan(StyleSpan(Typeface.BOLD), 0, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTipText.setSpan(StyleSpan(Typeface.NORMAL), indexEnd, totalString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTipText.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.j)), 0, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanTipText.setSpan(AbsoluteSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.e)), indexEnd, totalString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        button.setText(spanTipText)

        // A button counts as selected when its tariff id equals selectedLine, and that also
        // decides its icon and text colour.
        val isSelected = lineVO.tariffId == selectedLine
        button.setShowState2(isSelected)
        if (isSelected) {
            button.setDrawable(selectedIcon)
            button.setTextColor(ResourceUtils.getColorById(R.color.V))
        } else {
            button.setDrawable(normalIcon)
            button.setTextColor(ResourceUtils.getColorById(R.color.p))
        }
    }

    /**
     * Loads the call rates (qRates).
     */
    fun loadRates() {
        // Any earlier rates request is dropped first, so only the response for the latest line
        // choice reaches the screen.
        activity.cancelRequest("qRates")
        view?.showLoading()
        // The chosen line is saved for the number when the request starts, and saved again under
        // the returned destNum when the server gives a different form of the number.
        activity.subscribeDefault("qRates", callModel.getQRates(phoneNumber, selectedLine.toString())
                .doOnSubscribe { UserSettingsPrefs.setStandardLine(phoneNumber, selectedLine) }
                .doOnNext { vo ->
                    if (phoneNumber != vo.destNum) {
                        UserSettingsPrefs.setStandardLine(vo.destNum, selectedLine)
                    }
                }, { vo ->
            view?.hideLoading()
            // With no high-rate hint, the new rates are accepted and the screen finishes at once;
            // otherwise the user either accepts the hint the same way or shares the number.
            if (FormatUtils.isEmptyText(vo.tryHighRateHint)) {
                this.rates = vo
                isCallbackMode = true
                view?.finishCall(false)
            } else {
                MessageDialogBuilder(activity)
                        .setMessageText(vo.tryHighRateHint)
                        .setPositiveButton(R.string.o7) { dialog, _ ->
                            if (dialog != null) dialog.dismiss()
                            this@CallPresenter.rates = vo
                            this@CallPresenter.isCallbackMode = true
                            view?.finishCall(false)
                        }
                        .setNegativeButton(R.string.s) { dialog, _ ->
                            if (dialog != null) dialog.dismiss()
                            shareNumber()
                        }.create().show()
            }
        }, { e ->
            if (e is ApiException) {
                // Only an ApiException with return code 300022 gets a share-or-cancel dialog; the
                // same code is also passed as the final argument to subscribeDefault.
                if (e.returnCode == 300022) {
                    view?.hideLoading()
                    MessageDialogBuilder(activity)
                            .setMessageText(e.message)
                            .setPositiveButton(R.string.s) { dialog, _ ->
                                if (dialog != null) dialog.dismiss()
                                shareNumber()
                            }
                            .setNegativeButton(R.string.S8) { dialog, _ ->
                                if (dialog != null) dialog.dismiss()
                                view?.finishCall(true)
                            }
                            .create().show()
                    // Returning from the lambda here skips the generic finishCall(true) below, so
                    // the dialog's buttons decide how the screen ends.
                    return@subscribeDefault
                }
            }
            view?.finishCall(true)
        }, 300022)
    }

    /**
     * Updates the UI when a line is selected.
     */
    fun onLineSelected(state: Int) {
        // The chosen line is shown right away; a new request, callback for 300 or rates otherwise,
        // is made only in callback mode, after the "time" countdown is cancelled.
        selectedLine = state
        view?.updateLines(selectedLine, selectedIcon, normalIcon)
        if (state != 300) {
            if (isCallbackMode) {
                activity.cancelRequest("time")
                loadRates()
            }
        } else {
            if (isCallbackMode) {
                activity.cancelRequest("time")
                requestCallBack()
            }
        }
    }

    /**
     * Shares the number.
     */
    private fun shareNumber() {
        val countryCode = UserSettingsPrefs.getUserSettingsInfo().mY_SELECT_COUNTRY
        val country = CountryUtils.getCountryByCode(countryCode)
        // The share text uses "(+code) number", e.g. "(+44) 7700", which differs from the title
        // format.
        val number = "(+" + country.telCode + ") " + phoneNumber
        val intent = AppSystemUtils.createShareIntent()
        intent.putExtra(Intent.EXTRA_TEXT, ResourceUtils.getStringById(R.string.r) + number)
        activity.startActivity(Intent.createChooser(intent, ResourceUtils.getStringById(R.string.X2)))
        // The screen ends with true right after the chooser is launched, without waiting for the
        // share result.
        view?.finishCall(true)
    }

    /**
     * Shows the ad dialog.
     */
    fun adLoad(e: AdCallException, onError: Consumer<Throwable>) {
        // When ListenerRegistry has a presenter, the user is offered a rewarded ad; otherwise only
        // the exception message is shown, and confirming it forwards the error.
        if (ListenerRegistry.hasPresenter()) {
            MessageDialogBuilder(activity)
                    .setMessageText(e.qRatesVO.watchAdsHint)
                    .setNegativeButton(R.string.S8) { dialog, _ ->
                        e.returnCode = 1
                        onError.accept(e)
                        dialog.dismiss()
                    }
                    .setPositiveButton(R.string.vb) { dialog, _ ->
                        ListenerRegistry.registerEventListener(object : RewardedAdLoadCallback() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                LogUtils.i("onAdFailedToLoad $loadAdError")
                                // If the ad fails to load, the rates carried by the exception are
                                // adopted as the current rates.
                                this@CallPresenter.rates = e.qRatesVO
                            }

                            override fun onAdLoaded(ad: RewardedAd) {
                                LogUtils.i("onAdLoaded")
                            }
                        })
                        ListenerRegistry.registerShowListener(object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                // Called when a click is recorded for an ad.
                                LogUtils.i("Ad was clicked.")
                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad dismissed fullscreen content.
                                LogUtils.i("Ad dismissed fullscreen content.")
                                isAdDismissed = true
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when ad fails to show.
                                LogUtils.i("onAdFailedToShowFullScreenContent.")
                            }

                            override fun onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                LogUtils.i("Ad recorded an impression.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                LogUtils.i("Ad showed fullscreen content.")
                            }
                        })
                        // Both callbacks are registered before presentOn, so they are in place
                        // when the ad loads and is shown.
                        ListenerRegistry.presentOn(activity)
                        dialog.dismiss()
                    }.create().show()
        } else {
            MessageDialogBuilder(activity)
                    .setMessageText(e.message)
                    .setPositiveButton { dialog, _ ->
                        e.returnCode = 1
                        // Same hand-off as declining the ad: returnCode 1, then onError.
                        onError.accept(e)
                        dialog.dismiss() }.create().show()
        }
    }
}
