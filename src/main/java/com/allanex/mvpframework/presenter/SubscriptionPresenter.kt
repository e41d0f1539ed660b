/*
 * Loads pages of subscription history and re-subscribes a chosen entry through the inherited
 * model, routing each result through subscribeDefault to the view. Errors hide loading before they
 * are reported.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.been.Subscription
import com.allanex.utils.ProfileDialogHelper

class SubscriptionHistoryListPresenter(activity: BaseActivity) : ModelPresenter(activity) {

    override fun loadData(date: String, pageNo: Int) {
        if (!isViewAttached) return
        val ob = model.fetchSubscriptionList(date, pageNo)
        // Loading is hidden only when onSubscriptionsLoaded returns true, so a false result or a
        // detached view leaves it showing.
        activity.subscribeDefault("getData", ob, { vo ->
            view?.onSubscriptionsLoaded(vo)?.takeIf { it }?.let { view?.hideLoading() }
        }, { t ->
            view?.hideLoading()
            view?.onError(t)
        })
    }

    fun reSubscribeMelteRex(vo: Subscription) {
        view?.showLoading()
        val ob = model.fetchSubscribeDetail(vo._id, vo.date)
        // The caller ID is telCode with "+" removed followed by phone, so "+1" and "5550100" give
        // "15550100".
        activity.subscribeDefault("reSubMelteRex", ob, { subscribeVO ->
            ProfileDialogHelper.setMyCallerId((vo.telCode.replace("+", "") + vo.phone))
            view?.onSubscribed(subscribeVO)
            view?.hideLoading()
        }, { t ->
            view?.hideLoading()
            view?.onError(t)
        }, 100023)
    }
}
