/*
 * Fetches a page of bills for a date and page token from BillRepository and passes the result or
 * error to the attached BillListView. Loading is hidden in both cases.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.BillRepository
import bill.BillListView

class BillListPresenter(activity: BaseActivity) : Presenter<BillListView>(activity) {

    private val billRepository = BillRepository()

    fun loadBillList(date: String, nextPage: String) {
        if (!isViewAttached) return
        val ob = billRepository.getBillList(date, nextPage)
        activity.subscribeDefault("getBillingData", ob, { vo ->
            view?.showBills(vo)
            // Loading is hidden after the bills are shown, and the error branch does the same
            // after onError.
            view?.hideLoading()
        }, { t ->
            view?.onError(t)
            view?.hideLoading()
        })
    }
}
