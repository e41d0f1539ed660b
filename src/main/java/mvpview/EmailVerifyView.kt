package mvpview

import com.allanex.base.BaseView
import com.allanex.been.RequestToVerifyVO

/**
 * The e-mail half of verification (EmailVerifyFragment), driven by VerifyCodePresenter. The
 * presenter's names forward to the fragment's.
 */
interface EmailVerifyView : BaseView {
    fun onVerifyRequested(smsOrVoice: RequestToVerifyVO, account: String)

    fun onCountdown(method: Int, countdown: Long)

    fun onCodeResult(codeResult: Int)

    fun onCodeSent(vo: RequestToVerifyVO, email: String) = onVerifyRequested(vo, email)

    fun onTick(method: Int, countdown: Long) = onCountdown(method, countdown)

    fun showStatus(status: Int?) {
        if (status != null) onCodeResult(status)
    }
}
