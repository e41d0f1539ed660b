package mvpview

import com.allanex.base.BaseView
import com.allanex.been.ConfigVO
import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO

/**
 * The register / sign-in screens, driven by VerificationPresenter: RegisterActivity and the
 * RegisterActivityPingMe* versions. Each version overrides these callbacks under its own names;
 * the defaults hand a presenter result along the names until one a screen implements.
 */
interface RegisterView : BaseView {
    /** The account state: 0 guest, 10 no e-mail and no phone, 100/101 one of them, 1000 new phone. */
    fun onCurrentStatus(status: Int) = onSendMethodChanged(status)

    fun onConfigLoaded(vo: ConfigVO) {}

    fun showCountryInfo(result: CountryInfo) = onCountrySelected(result)

    /** The verification methods offered for the tel code. */
    fun onPreRequestLoaded(result: PreRequestToVerifyVO) = onPreRequestResult(result)

    /** A code was sent to phone by method (SMS or voice). */
    fun onVerificationCodeSent(result: RequestToVerifyVO, phone: String, method: Int) =
        onPhoneVerifySent(result, phone, method)

    /** A code was sent to the e-mail address. */
    fun onEmailCodeSent(result: RequestToVerifyVO, email: String) = onVerifyCodeSent(result, email)

    fun onCountdownTick(method: Int, countdown: Long) = onCountdown(method, countdown)

    /** The server asks for the web check (captcha) before sending a code. */
    fun showRequestVerifyError(vo: RequestToVerifyVO, detailMessage: String) = showVerifyCaptcha(vo, detailMessage)

    fun onApiError(error: Throwable) = onError3(error)

    fun onSendMethodChanged(result: Int) = setStep(result)

    fun setStep(result: Int) = showState(result)

    fun showState(state: Int) = updateStatus(state)

    fun updateStatus(status: Int) = updateTitleForState(status)

    fun updateTitleForState(state: Int) {}

    fun onCountrySelected(result: CountryInfo) = showCountrySelected(result)

    fun showCountrySelected(result: CountryInfo) {}

    fun onPreRequestResult(result: PreRequestToVerifyVO) = showAvailableMethods(result)

    fun showAvailableMethods(result: PreRequestToVerifyVO) = updateChannels(result)

    fun updateChannels(result: PreRequestToVerifyVO) = onPreRequestToVerify(result)

    fun onPreRequestToVerify(result: PreRequestToVerifyVO) {}

    fun onPhoneVerifySent(result: RequestToVerifyVO, phone: String, method: Int) =
        onVerifyRequestSent(result, phone, method)

    fun onVerifyRequestSent(result: RequestToVerifyVO, phone: String, method: Int) =
        onVerifyCodeSent(result, phone, method)

    fun onVerifyCodeSent(result: RequestToVerifyVO, phone: String, channel: Int) =
        onPhoneCodeSent(result, phone, channel)

    fun onPhoneCodeSent(response: RequestToVerifyVO, phoneNumber: String, type: Int) =
        onPhoneVerifyRequested(response, phoneNumber, type)

    fun onPhoneVerifyRequested(result: RequestToVerifyVO, phone: String, type: Int) {}

    fun onVerifyCodeSent(result: RequestToVerifyVO, email: String) = onVerifyRequested(result, email)

    fun onVerifyRequested(result: RequestToVerifyVO, email: String) = onEmailVerifyRequested(result, email)

    fun onEmailVerifyRequested(result: RequestToVerifyVO, email: String) {}

    fun onCountdown(method: Int, countdown: Long) = updateCountdown(method, countdown)

    fun updateCountdown(channel: Int, count: Long) = onCountDown(channel, count)

    fun onCountDown(currentState: Int, countDown: Long) {}

    fun showVerifyCaptcha(vo: RequestToVerifyVO, detailMessage: String) = onVerifyRequired(vo, detailMessage)

    fun onVerifyRequired(vo: RequestToVerifyVO, detailMessage: String) = showWebVerify(vo, detailMessage)

    fun showWebVerify(vo: RequestToVerifyVO, detailMessage: String) = onVerifyError(vo, detailMessage)

    fun onVerifyError(response: RequestToVerifyVO, message: String) = onRequestToVerifyFailed(response, message)

    fun onRequestToVerifyFailed(vo: RequestToVerifyVO, detailMessage: String) {}

    fun onError3(error: Throwable) = onVerifyError(error)

    fun onVerifyError(it: Throwable) = onError4(it)

    fun onError4(e: Throwable) {}
}
