package mvpview

import com.allanex.base.BaseView
import com.allanex.been.SubscribeVO
import com.allanex.been.VerificationPhoneVO

/**
 * The verification history list (CheckHistoryListNewActivity), driven by the AbstractCallPresenter
 * family. A true result from onVerificationPhones lets the presenter hide progress.
 */
interface CallPresenterView : BaseView {
    fun onVerificationPhones(result: VerificationPhoneVO): Boolean

    fun onSubscribeResult(result: SubscribeVO)

    fun handleVerifyPhone(result: VerificationPhoneVO): Boolean = onVerificationPhones(result)

    fun showSubscribeResult(result: SubscribeVO) = onSubscribeResult(result)
}
