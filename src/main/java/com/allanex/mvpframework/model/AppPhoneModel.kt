/*
 * Wraps the domain's calls for installed apps, per-app numbers and verification codes as RxJava
 * Observables, reshaping two of the responses on the way. getAppList adds one extra entry at the
 * head of the app list, and getVirtualPhones copies each returned number record into a MelteRex
 * with the dial code cut off the front of its phone string. The two verification methods pass
 * their arguments straight through.
 */
package com.allanex.mvpframework.model

import com.allanex.R
import com.allanex.been.App
import com.allanex.been.AppListVO
import com.allanex.been.VerificationVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable

class AppPhoneModel : MelteRexModel() {

    fun getAppList(): Observable<AppListVO> {
        return PingMeApplication.getInstance().domain.getInstalledAppList()
                .map {
                    // Prepend an entry with an empty app id
                    val app = App()
                    app.app = ""
                    app.name = ResourceUtils.getStringById(R.string.F8)
                    it.appList.add(0, app)
                    it
                }
    }

    fun getVirtualPhones(app: String): Observable<MelteRexListVO> {
        return PingMeApplication.getInstance().domain.getCodeNumbers(app)
                .map {
                    val phones = MelteRexListVO()
                    for (code in it.numbers) {

                        val phone = MelteRex()
                        // This assumes phone starts with telCode, e.g. phone "15551234567" with
                        // telCode "1" gives "5551234567"; a phone shorter than telCode makes
                        // substring throw, which ends the Observable with an error.
                        phone.phone = code.phone.substring(code.telCode.length)
                        phone.telCode = code.telCode
                        phone.paymentDate = code.nextPaymentDate
                        phone.monthRent = code.subRent
                        phone.subStatus = code.subStatus
                        phone.codeRate = code.codeRate
                        phone.subRent = code.subRent
                        phone.app = code.app
                        phone.appName = code.name
                        phone.code = code.code
                        phone.numberType = code.numberType
                        phones.virtualPhones.add(phone)
                    }
                    // The temp list gets the same MelteRex objects, not copies.
                    phones.tempVirtualPhones.addAll(phones.virtualPhones)
                    // The flag is computed once here and does not follow later changes to
                    // virtualPhones.
                    phones.isEmpty = phones.virtualPhones.isEmpty()
                    phones
                }
    }

    fun requestVerifyCode(app: String, number: String): Observable<VerificationVO> =
            PingMeApplication.getInstance().domain.requestVerification(app, number)

    fun resendVerifyCode(app: String, number: String): Observable<VerificationVO> =
            PingMeApplication.getInstance().domain.requestAppVerification(app, number)

}
