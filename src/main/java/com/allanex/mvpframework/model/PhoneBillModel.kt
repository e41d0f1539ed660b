/*
 * Forwards phone-bill and subscription-detail requests to the application's shared API service and
 * returns its Observables unchanged. The caller supplies the month and the nextPage value.
 */
package com.allanex.mvpframework.model

import com.allanex.been.SubscribeVO
import com.allanex.been.VerificationPhoneVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class PhoneBillModel {

    fun getPhoneBillList(ym: String, nextPage: String): Observable<VerificationPhoneVO>{
        return PingMeApplication.getApplication().apiService.getVerificationPhones(ym, nextPage)
    }

    fun getSubscribeHistory(historyId: String, date: String): Observable<SubscribeVO>{
        return PingMeApplication.getApplication().apiService.getSubscriptionDetail(historyId, date)
    }
}
