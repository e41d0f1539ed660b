/*
 * Implements VerificationApi by forwarding each call it overrides, arguments unchanged, to the
 * matching method on the application's domain. The three calls are a pre-verification request by
 * telephone code, a code request by country, method and phone, and an email verification request.
 */
package com.allanex.mvpframework.model

import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable
import mvpview.VerificationApi

class VerificationRepository : VerificationApi {
    override fun getPreRequest(telCode: String): Observable<PreRequestToVerifyVO> =
        PingMeApplication.mApp.domain.getPreVerifyRequest(telCode)

    override fun requestVerification(
        countrycode: String,
        method: Int,
        teleCode: String,
        phone: String
    ): Observable<RequestToVerifyVO> =
        PingMeApplication.mApp.domain.requestVerificationCode(countrycode, method, teleCode, phone)

    override fun requestEmailVerification(email: String): Observable<RequestToVerifyVO> =
        PingMeApplication.mApp.domain.requestEmailVerification(email)

}
