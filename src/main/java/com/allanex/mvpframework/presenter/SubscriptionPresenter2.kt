/*
 * Pages through subscription history and resubscribes a chosen number, passing HistoryModel
 * observables to the activity's subscribeDefault under fixed keys. loadData shows a refresh
 * indicator, and on success hides the loading indicator only when the view reports that it handled
 * the page. Errors in both flows hide the indicator and go to onError. A successful resubscription
 * stores a caller id built from the record before notifying the view.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.SubscribeVO
import com.allanex.been.Subscription
import com.allanex.been.SubscriptionVO
import com.allanex.mvpframework.model.HistoryModel
import com.allanex.utils.ProfileDialogHelper
import io.reactivex.functions.Consumer
import mvpview.SubscriptionView

/**
 * 订阅记录相关的 Presenter。
 *
 * 包含两条独立的订阅：
 * - `getData`：按页拉取订阅记录列表。
 * - `reSubMelteRex`：重新订阅已有的虚拟号。
 */
class SubscriptionPresenter2(mActivity: BaseActivity) :
    Presenter<SubscriptionView?>(mActivity) {
    private val subscriptionModel: HistoryModel = HistoryModel()

    fun loadData(date: String, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        view?.showRefreshing()
        activity.subscribeDefault<SubscriptionVO>(
            "getData", subscriptionModel.fetchSubscriptionList(date, pageNo),
            Consumer { subscriptionVO ->
                if (view?.showSubscriptions(subscriptionVO) == true) {
                    view?.hideLoading()
                }
            }, Consumer { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            })
    }

    fun reSubscribe(vo: Subscription) {
        view?.showLoading()
        // The detail request is keyed by the record's id and date, and the trailing 100023 is
        // passed to subscribeDefault unchanged.
        activity.subscribeDefault<SubscribeVO>(
            "reSubMelteRex",
            subscriptionModel.fetchSubscribeDetail(vo.get_id(), vo.getDate()),
            Consumer { subscribeVO ->
                val myCallerId: String =
                    vo.getTelCode().replace("+", "") + vo.getPhone()
                // The caller id removes every plus sign from the telephone code and appends the
                // phone, so "+44" and "7700" give "447700"; it is stored before onResubscribed
                // runs.
                ProfileDialogHelper.setMyCallerId(myCallerId)
                view?.onResubscribed(subscribeVO)
                view?.hideLoading()
            },
            Consumer { throwable ->
                view?.hideLoading()
                view?.onError(throwable)
            },
            100023
        )
    }
}
