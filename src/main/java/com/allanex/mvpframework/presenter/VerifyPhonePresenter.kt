/*
 * Loads phone verification bill data and resubmits a subscription for a chosen entry, using the
 * model and view provided by AbstractCallPresenter. Both calls go through the activity's
 * subscribeDefault with string keys, and their private callbacks hide progress and forward results
 * or errors to the view.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.been.SubscribeVO
import com.allanex.been.VerificationPhone
import com.allanex.been.VerificationPhoneVO

class VerifyPhonePresenter(activity: BaseActivity) : AbstractCallPresenter(activity) {

    override fun loadData(ym: String, nextPage: String) {
        if (!isViewAttached) return
        activity.subscribeDefault(
            "getData",
            model.getPhoneBillList(ym, nextPage),
            { onVerifyPhoneResult(this, it) },
            { onVerifyPhoneError(this, it) }
        )
    }

    fun resubscribePhone(vo: VerificationPhone) {
        // The entry's _id and date select which subscription history is requested.
        activity.subscribeDefault(
            "reSubVerificationCodePhone",
            model.getSubscribeHistory(vo._id, vo.date),
            { onSubscribeResult(this, it) },
            { onSubscribeError(this, it) }
        )
    }

    private fun onVerifyPhoneResult(
        presenter: VerifyPhonePresenter,
        it: VerificationPhoneVO
    ) {
        // Progress is hidden only when handleVerifyPhone returns true; a false result, or a
        // detached view whose null is treated as false, leaves it showing.
        if (presenter.view?.handleVerifyPhone(it) ?: false) {
            presenter.view?.hideProgress()
        }
    }

    private fun onVerifyPhoneError(
        presenter: VerifyPhonePresenter,
        it: Throwable
    ) {
        presenter.view?.hideProgress()
        presenter.view?.onError(it)
    }

    private fun onSubscribeResult(presenter: VerifyPhonePresenter, vo: SubscribeVO) {
        presenter.view?.showSubscribeResult(vo)
        presenter.view?.hideProgress()
    }
    private fun onSubscribeError(presenter: VerifyPhonePresenter, it: Throwable) {
        presenter.view?.hideProgress()
        presenter.view?.onError(it)
    }


}
