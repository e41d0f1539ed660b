package mvpview

import com.allanex.base.BaseView
import com.allanex.been.SetInviteVO

/**
 * The enter-an-invite-code screen (InviteCodeActivity), driven by InvitePresenter2.
 */
interface InviteCodeView : BaseView {
    fun showInviteSuccess(result: SetInviteVO)

    fun showTip(result: String)
}
