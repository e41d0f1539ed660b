package mvpview

import com.allanex.base.BaseView
import com.allanex.been.MembershipPlanVO
import com.allanex.been.TipListVO

/**
 * The membership screen (MemberCentreActivity), driven by MembershipPresenter.
 */
interface MemberCentreView : BaseView {
    fun showMembershipPlan(vo: MembershipPlanVO)

    fun showTipResult(vo: TipListVO)

    fun showMembershipPlans(vo: MembershipPlanVO) = showMembershipPlan(vo)

    fun onMembershipSubscribed(vo: TipListVO) = showTipResult(vo)
}
