/*
 * Drives the membership screen: each public method returns at once when no view is attached,
 * otherwise shows a loading indicator and hands a MembershipModel observable to the activity's
 * subscribeDefault under a fixed string key. Both the success and the error callback hide the
 * indicator before passing the result or throwable on, so it is cleared on either outcome.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.MembershipPlanVO
import com.allanex.been.TipListVO
import com.allanex.mvpframework.model.MembershipModel
import io.reactivex.functions.Consumer
import mvpview.MemberCentreView

/**
 * 会员相关的 Presenter。
 *
 * 包含两条独立的订阅：
 * - `getMembershipPlanList`：拉取会员方案列表。
 * - `subMembership`：按类型订阅会员。
 */
class MembershipPresenter(activity: BaseActivity) :
    Presenter<MemberCentreView?>(activity) {
    private val membershipModel: MembershipModel = MembershipModel()

    fun loadMembershipPlans() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault<MembershipPlanVO>(
            "getMembershipPlanList", membershipModel.getMembershipPlans(),
            Consumer { subsPlanVO ->
                view?.hideLoading()
                view?.showMembershipPlans(subsPlanVO)
            }, Consumer { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            })
    }

    /**
     * 按类型订阅会员
     */
    fun subscribeMembership(type: Int) {
        if (!isViewAttached) return
        view?.showLoading()
        // The type value goes unchanged to getTipList, and the TipListVO it yields is reported to
        // the view as the outcome of the subscription.
        activity.subscribeDefault<TipListVO>("subMembership", membershipModel.getTipList(type),
            Consumer { tipListVO ->
                view?.hideLoading()
                view?.onMembershipSubscribed(tipListVO)
            }, Consumer { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            })
    }
}
