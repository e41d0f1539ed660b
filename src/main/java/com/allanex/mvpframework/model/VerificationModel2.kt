/*
 * Forwards code checks, outgoing SMS, verification-SMS listings and verification requests to the
 * application's shared API service. All arguments pass through unchanged.
 */
package com.allanex.mvpframework.model

import com.allanex.been.LockVerificationVO
import com.allanex.been.VerificationVO
import com.allanex.been.VerifySmsListVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class VerificationModel2 {

    fun verifyCode(app: String, number: String, code: String, lastNumber: String, lastApp: String, needLog: Boolean, numberType: Int):  Observable<LockVerificationVO>{
        return PingMeApplication.getApplication().apiService.lockVerification(app, number, code, lastNumber, lastApp, needLog, numberType)
    }

    fun sendSms(from: String, to: String, text: String, app: String): Observable<VerificationVO>{
        return PingMeApplication.getApplication().apiService.sendSmsMessage(from, to, text, app)
    }

    fun fetchVerifySmsList(app: String, number: String): Observable<VerifySmsListVO> {
        // Only this result is mapped: SmsListMapper rewrites each message date from UTC to local
        // display form, in place.
        return PingMeApplication.getApplication().apiService.getVerifySms(app, number).map(SmsListMapper)
    }

    fun requestVerification(app: String, number: String): Observable<VerificationVO> {
        return PingMeApplication.getApplication().apiService.requestVerification(app, number)
    }

}
