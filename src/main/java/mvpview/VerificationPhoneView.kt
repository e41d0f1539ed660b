package mvpview

import com.allanex.base.BaseView
import com.allanex.been.SubscribeVO
import com.allanex.been.VerificationPhoneVO

/**
 * The list of verification-code numbers (VerificationPhoneListFragment), driven by
 * VerificationPresenter2. A true result from onPhoneListLoaded lets the presenter hide loading.
 */
interface VerificationPhoneView : BaseView {
    fun onPhoneListLoaded(list: VerificationPhoneVO): Boolean

    fun onSubscribeResult(result: SubscribeVO)

    fun onVerificationResult(list: VerificationPhoneVO): Boolean = onPhoneListLoaded(list)
}
