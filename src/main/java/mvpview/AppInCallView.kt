package mvpview

import android.text.SpannableString
import com.allanex.base.BaseView

/**
 * The app-to-app call screen (AppInCallActivity), driven by AppInCallPresenter.
 */
interface AppInCallView : BaseView {
    /** Shows whether the call is being recorded. */
    fun updateStateIcon(result: Boolean)

    /** The answer rates; shown before the call is answered. */
    fun showDisplayName(result: SpannableString)

    fun onTimeUpdate(time: String)

    fun onCallStateChanged(state: Int)

    /** Closes the screen; a non-empty key must be this call's id. */
    fun onGoBack(key: String)

    /** The other party's display text: status, then hint after a line break. */
    fun onDisplayText(result: String)

    fun setCallState(state: Int) = onCallStateChanged(state)

    fun dismissCall(key: String) = onGoBack(key)

    fun showDuration(time: String) = onTimeUpdate(time)

    fun showAnswerRates(rates: SpannableString) = showDisplayName(rates)

    fun setDisplayName(result: String) = onDisplayText(result)

    fun setRecording(recording: Boolean) = updateStateIcon(recording)
}
