/*
 * Loads one page of payment records for a date and page number into the BlacklistView inherited
 * from ModelPresenter. The view's onPaymentResult decides whether loading is hidden, while an
 * error always hides loading and goes to onError.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.been.PaymentListVO

class PaymentListPresenter(activity: BaseActivity) : ModelPresenter(activity) {
    override fun loadData(date: String, pageNo: Int) {
        if (!isViewAttached) return
        val disposable = model.fetchPaymentList(date, pageNo)
        activity.subscribeDefault("getData", disposable, { vo: PaymentListVO ->
            handlePaymentResult(vo)
        }, { e: Throwable ->
            handlePaymentError(e)
        })
    }

    private fun handlePaymentResult(vo: PaymentListVO) {
        // A false result, or null when there is no view, leaves the loading indicator showing.
        if (view?.onPaymentResult(vo) == true) {
            view?.hideLoading()
        }
    }

    private fun handlePaymentError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }
}
