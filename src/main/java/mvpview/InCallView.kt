package mvpview

import android.text.SpannableString
import com.allanex.base.BaseView

/**
 * The outgoing call screen (InCallActivity), driven by InCallPresenter.
 */
interface InCallView : BaseView {
    fun goBack()

    /** The caller id line. */
    fun showHint(sbInfo: String)

    fun showElapsedTime(formattedTime: String)

    /** The called party's display text: name, then number after a line break. */
    fun updateResult(result: String)

    fun showCallState(state: Int)

    /** Shows whether the call is being recorded. */
    fun setSpeakerOn(keyUsed: Boolean)

    fun showRateNotice(noticeText: SpannableString)

    fun enableHangup()

    fun setCallState(state: Int) = showCallState(state)

    fun setElapsedTime(formattedTime: String) = showElapsedTime(formattedTime)

    fun setDisplayNumber(result: String) = updateResult(result)

    fun showCallerId(sbInfo: String) = showHint(sbInfo)

    fun setRecordingState(recording: Boolean) = setSpeakerOn(recording)

    fun onCallConnected() = enableHangup()
}
