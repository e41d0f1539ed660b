package mvpview

import com.allanex.base.BaseView
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO

/**
 * The phone half of verification (PhoneVerifyFragment), driven by VerificationCodePresenter.
 */
interface VerificationView : BaseView {
    fun onCountrySelected(item: CountryInfo)

    fun onCountdown(method: Int, countdown: Long)

    fun onCodeResult(codeResult: Int)

    fun onPreRequest(smsOrVoice: PreRequestToVerifyVO)

    fun onVerifyRequested(smsOrVoice: RequestToVerifyVO, account: String, method: Int)

    fun showCountryInfo(item: CountryInfo) = onCountrySelected(item)

    fun onCountdownTick(method: Int, countdown: Long) = onCountdown(method, countdown)

    fun onStatus(status: Int) = onCodeResult(status)

    fun onVerificationRequested(smsOrVoice: RequestToVerifyVO, account: String, method: Int) =
        onVerifyRequested(smsOrVoice, account, method)
}
