package mvpview

import com.allanex.base.BaseView
import com.allanex.been.LockVerificationVO
import com.allanex.been.VerifySmsListVO

/**
 * The verification-code helper screen (VerifyAppHelperActivity), driven by
 * SmsVerificationPresenter.
 */
interface VerifyAppHelperView : BaseView {
    /** Enables or disables the send-code button. */
    fun setLoading(value: Boolean)

    fun showSmsList(`object`: VerifySmsListVO)

    fun showLockStatus(`object`: LockVerificationVO)

    /** Marks the number as not usable yet (locked). */
    fun setBusy(value: Boolean)

    /** The code number was subscribed; closes the pending dialog. */
    fun onRefresh()

    fun setCodeButtonEnabled(enabled: Boolean) = setLoading(enabled)

    fun showNumberInvalid(invalid: Boolean) = setBusy(invalid)

    fun showLockResult(result: LockVerificationVO) = showLockStatus(result)

    fun onSubmitSuccess() = onRefresh()
}
