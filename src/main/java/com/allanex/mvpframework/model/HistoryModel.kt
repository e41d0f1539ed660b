/*
 * Forwards history and phone-verification queries to the application's shared API service and
 * returns its Observables. Call and subscription pages pass through mappers that change the
 * received objects in place before the subscriber sees them.
 */
package com.allanex.mvpframework.model

import com.allanex.been.CallListVO
import com.allanex.been.NormalSmsListVO
import com.allanex.been.PaymentListVO
import com.allanex.been.SubscribeVO
import com.allanex.been.SubscriptionVO
import com.allanex.been.VerificationVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class HistoryModel {

    fun checkPhoneVerified(phoneNumber: String): Observable<VerificationVO> = PingMeApplication.getApplication().apiService.verifyPhoneNumber(phoneNumber)

    fun checkPhoneRegistered(phoneNumber: String): Observable<VerificationVO> =
        PingMeApplication.getApplication().apiService.getVerificationByPhone(phoneNumber)

    fun fetchCallList(date: String, pageNo: Int): Observable<CallListVO> {
        // CallListMapper adds a "+" to destination numbers and to caller numbers that lack one,
        // except special numbers. It also replaces an empty caller number with the
        // anonymous-number string.
        return PingMeApplication.getApplication().apiService.getCallList(date, pageNo).map(CallListMapper)
    }

    fun fetchPaymentList(date: String, pageNo: Int): Observable<PaymentListVO> {
        // Payment pages, like plain SMS pages, are returned exactly as the service delivers them,
        // with no mapping.
        return PingMeApplication.getApplication().apiService.getPaymentList(date, pageNo)
    }

    fun fetchNormalSmsList(date: String, pageNO: Int): Observable<NormalSmsListVO> {
        return PingMeApplication.getApplication().apiService.getNormalSms(date, pageNO)
    }

    fun fetchSubscriptionList(date: String, pageNo: Int): Observable<SubscriptionVO> {
        // SubscriptionListMapper adds a leading "+" to every telCode that does not already start
        // with one.
        return PingMeApplication.getApplication().apiService.getSubscriptions(date, pageNo).map(SubscriptionListMapper)
    }

    fun fetchSubscribeDetail(historyId: String, date: String): Observable<SubscribeVO> {
        return PingMeApplication.getApplication().apiService.reSubscribeMelteRex(historyId, date)
    }
}
