/*
 * Exposes the paged bill-list query as an Observable, passing the date and next-page arguments
 * straight to apiService.
 */
package com.allanex.mvpframework.model

import bill.BillApiView
import com.allanex.been.BillListVO
import io.reactivex.Observable

class BillRepository : BillApiView {

    fun getBillList(date: String, nextPage: String): Observable<BillListVO>? {
        return apiService.getBillList(date, nextPage)
    }
}
