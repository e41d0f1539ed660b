package mvpview

import com.allanex.base.BaseView

/**
 * The code entry screen (ValidateActivity), driven by VerificationPresenter3.
 */
interface ValidateView : BaseView {
    /** Leaves the screen with the result set so far. */
    fun finishActivity()

    /** The code was accepted; the flag tells whether an inviter is already set. */
    fun onInviteCodeResult(hasSetInvister: Boolean)

    fun onValidated(hasSetInvister: Boolean) = onInviteCodeResult(hasSetInvister)

    fun showValidationFailed() = finishActivity()
}
