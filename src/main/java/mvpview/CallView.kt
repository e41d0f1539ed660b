package mvpview

import com.google.android.gms.ads.AdView
import android.text.SpannableString
import com.allanex.base.BaseView

/**
 * The choose-line screen before a call (ChooseLineActivity), driven by CallPresenter.
 */
interface CallView : BaseView {
    /** Highlights the selected line. */
    fun updateLineSelection(index: Int, selectId: Int, noSelectId: Int)

    fun setNumberText(string: SpannableString)

    fun setCallId(id: String)

    fun setCallButtonText(t: String)

    fun addAdView(v: AdView)

    /** Leaves the screen; finish also ends callback mode first. */
    fun finishOrBack(finish: Boolean)

    fun updateLines(selectedLine: Int, selectedIcon: Int, normalIcon: Int) =
        updateLineSelection(selectedLine, selectedIcon, normalIcon)

    fun setTitleText(text: SpannableString) = setNumberText(text)

    fun setCallerId(text: String) = setCallId(text)

    fun setCountdown(text: String) = setCallButtonText(text)

    fun addBannerAd(adView: AdView) = addAdView(adView)

    fun finishCall(finish: Boolean) = finishOrBack(finish)
}
