package mvpview

import android.content.Intent
import com.allanex.base.BaseView
import com.allanex.been.InviteCodeVO
import com.allanex.been.InviteInfoVO

/**
 * The invite-friends screen (InviteFriendActivity), driven by InvitePresenter.
 */
interface InviteFriendView : BaseView {
    fun showInviteInfo(result: InviteInfoVO)

    fun showInviteCode(result: InviteCodeVO)

    /** The invitation picture is saved; result is the share intent. */
    fun startShare(result: Intent)

    fun onInviteInfo(result: InviteInfoVO) = showInviteInfo(result)

    fun onMyInviteCode(result: InviteCodeVO) = showInviteCode(result)

    fun onInviteViewSaved(result: Intent) = startShare(result)
}
