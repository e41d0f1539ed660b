/*
 * Adapts domain-layer Observables for the number screens: app lists pass through, code-number
 * results are reshaped into MelteRex items, and SMS-verification results get the index of their
 * first valid number marked. Each member fetches PingMeApplication's domain when read or called,
 * so nothing is cached here.
 */
package com.allanex.mvpframework.model

import com.allanex.been.AppListVO
import com.allanex.been.CodeNumberListVO
import com.allanex.been.VerificationSMSCodeVO
import com.allanex.been.MelteRex
import com.allanex.been.MelteRexListVO
import com.allanex.init.PingMeApplication
import app.contacts.LocaleUtils
import io.reactivex.Observable
import io.reactivex.functions.Function

class MelteRexModel2  {
    val remoteAppList: Observable<AppListVO>
        /**
         * 获取app列表
         */
        get() = PingMeApplication.getInstance().domain.getAppList()

    /**
     * Identity map; the installed list is emitted as received.
     */
    val appList: Observable<AppListVO>
        get() = PingMeApplication.getInstance().domain.getInstalledAppList().map{
            it
        }
    /**
     * 获取虚拟号码
     */
    fun getVirtualPhones(app: String): Observable<MelteRexListVO> {
        return PingMeApplication.getInstance().domain.getCodeNumbers(app)
            .map(Function<CodeNumberListVO, MelteRexListVO> { codeNumberListVO: CodeNumberListVO ->
                val vo = MelteRexListVO()
                for (numberVO in codeNumberListVO.numbers) {
                    val melteRex = MelteRex()
                    // The first telCode.length characters are dropped, so phone 15551234567 with
                    // telCode 1 becomes 5551234567; a phone shorter than telCode throws and errors
                    // the stream.
                    val phoneEnd = numberVO.phone.substring(numberVO.telCode.length)
                    melteRex.phone = phoneEnd
                    melteRex.telCode = numberVO.telCode
                    melteRex.paymentDate = numberVO.nextPaymentDate
                    // monthRent and subRent are both filled from subRent.
                    melteRex.monthRent = numberVO.subRent
                    melteRex.subStatus = numberVO.subStatus
                    melteRex.codeRate = numberVO.codeRate
                    melteRex.subRent = numberVO.subRent
                    melteRex.app = numberVO.app
                    melteRex.appName = numberVO.name
                    melteRex.code = numberVO.code
                    melteRex.numberType = numberVO.numberType
                    vo.virtualPhones.add(melteRex)
                }
                // Set after the loop, so it is true exactly when the response carried no numbers.
                vo.isEmpty = vo.virtualPhones.isEmpty()
                vo
            })
    }

    /**
     * 验证短信验证码
     */
    fun verifySmsCode(code: String, app: String): Observable<VerificationSMSCodeVO> {
        // realNumberIndex becomes the first position whose phone LocaleUtils.isValidNumber
        // accepts, so invalid, valid, valid gives 1; if none is valid the field keeps whatever the
        // response carried.
        return PingMeApplication.getInstance().domain.getVerificationSmsCode(code, app).map { s: VerificationSMSCodeVO ->
            val numbers = s.numbers
            val numberCounts = numbers.size
            for (i in 0 until numberCounts) {
                val number = numbers[i]
                val isCallingCodeNumber = LocaleUtils.isValidNumber(number.phone)
                if (isCallingCodeNumber) {
                    s.realNumberIndex = i
                    break
                }
            }
            s
        }
    }


}
