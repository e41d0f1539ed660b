/*
 * Fetches pages of phone verification records for ym and nextPage, and fetches subscription
 * history for one record, reporting both to a VerificationPhoneView through PhoneBillModel and the
 * activity's subscribeDefault. Errors in either flow hide loading before going to onError. The
 * page flow hides loading only when the view accepts the result, while the subscribe flow hides it
 * after every success.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.SubscribeVO
import com.allanex.been.VerificationPhone
import com.allanex.been.VerificationPhoneVO
import com.allanex.mvpframework.model.PhoneBillModel
import mvpview.VerificationPhoneView

class VerificationPresenter2(activity: BaseActivity) : Presenter<VerificationPhoneView>(activity) {
    private val verificationModel = PhoneBillModel()

    fun requestVerificationData(ym: String, nextPage: String) {
        if (!isViewAttached) return
        val disposable = verificationModel.getPhoneBillList(ym, nextPage)
        activity.subscribeDefault("getVerificationData", disposable, { vo: VerificationPhoneVO ->
            handleVerificationResult(vo)
        }, { e: Throwable ->
            handleVerificationError(e)
        })
    }

    /**
     * Has no attachment check; the record's _id and date select the history to fetch.
     */
    fun resendVerificationCode(vo: VerificationPhone) {
        val disposable = verificationModel.getSubscribeHistory(vo._id, vo.date)
        activity.subscribeDefault("reSubVerificationCodePhone", disposable, { vo1: SubscribeVO ->
            handleSubscribeResult(vo1)
        }, { e: Throwable ->
            handleSubscribeError(e)
        })
    }

    private fun handleVerificationResult(vo: VerificationPhoneVO) {
        // Only a true from onVerificationResult hides loading; false or a missing view leaves it
        // showing.
        if (view?.onVerificationResult(vo) == true) {
            view?.hideLoading()
        }
    }

    private fun handleVerificationError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    private fun handleSubscribeResult(vo: SubscribeVO) {
        // The result is delivered before loading is hidden.
        view?.onSubscribeResult(vo)
        view?.hideLoading()
    }

    private fun handleSubscribeError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }
}
