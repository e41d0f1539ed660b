package mvpview

import com.allanex.base.BaseView
import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanSucVO
import com.allanex.been.PlanListVO
import com.allanex.been.SubscribeVO

/**
 * The plan screens (ChoosePlanActivity, ChoosePlanActivityChange, ChoosePlanActivityNew and the
 * two WePhone versions), driven by ManagePlanPresenter. Each screen overrides the callbacks under
 * its own names; the defaults hand a presenter result on to the name a screen implements.
 */
interface ChangePlanView : BaseView {
    /** Result of loadPlanList. */
    fun showPlanList(it: PlanListVO) = onPlanListLoaded(it)

    /** Result of loadManagePlanList: the plan list of one virtual number. */
    fun showManagePlanList(it: PlanListVO) = showPlanList(it)

    /** Result of preChangePlan. */
    fun showChangePlanList(vo: ChangePlanListVo) = showChangePlanDialog(vo)

    /** Result of subscribe. */
    fun onSubscribeSuccess(subscribeVO: SubscribeVO) = onSubscribeResult(subscribeVO)

    /** Result of changePlan. */
    fun onChangePlanSuccess(it: ChangePlanSucVO) {}

    fun onPlanListLoaded(planList: PlanListVO) = showPlans(planList)

    fun showPlans(result: PlanListVO) {}

    fun onPlanListReceived(it: PlanListVO) {}

    fun onPlanListResult(ret: PlanListVO) {}

    fun onPlanListNotified(data: PlanListVO) {}

    fun showChangePlanDialog(vo: ChangePlanListVo) = onChangePlanList(vo)

    fun onChangePlanList(data: ChangePlanListVo) = onChangePlanListLoaded(data)

    fun onChangePlanListLoaded(changePlanListVo: ChangePlanListVo) {}

    fun onSubscribeResult(result: SubscribeVO) = onSubscribed(result)

    fun onSubscribed(data: SubscribeVO) {}
}
