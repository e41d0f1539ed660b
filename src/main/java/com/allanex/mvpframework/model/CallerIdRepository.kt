/*
 * Builds the caller-ID label from saved settings and forwards rate queries to the shared domain
 * client. Each subscription to getCallerIdText reads settings afresh and either emits one label or
 * fails.
 */
package com.allanex.mvpframework.model

import com.allanex.R
import com.allanex.been.QRatesVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/** 主叫显示仓库：处理号码匹配、匿名状态与费率查询 */
class CallerIdRepository {
    /** 根据号码库与匿名状态生成主叫显示文本 */
    private fun emitCallerIdText(emitter: ObservableEmitter<String>) {
        // 读取本地保存的显示号和匿名开关
        val userSettings = UserSettingsPrefs.getUserSettings()
        // Anonymous mode is signalled as an error, so subscribers must handle onError instead of
        // waiting for a label.
        if (userSettings.SET_ANONYMOUS) {
            emitter.onError(IllegalStateException("set anonymous"))
            emitter.onComplete()
        } else {
            // 用国家库解析显示号并格式化
            val validNumber = AppInfoHelper.parsePhoneNumber(userSettings.MY_CALLER_ID)
            if (validNumber != null) {
                // Example: country code 44 and national number 7700900123 give the resource text
                // followed by ": (+44) 7700900123".
                val displayText = ResourceUtils.getStringById(R.string.g0) + ": " + "(+" + validNumber.countryCode + ") " + validNumber.nationalNumber
                emitter.onNext(displayText)
            } else {
                emitter.onError(IllegalStateException("no found validNumber"))
            }
        }
    }

    /** 订阅主叫显示文本 */
    fun getCallerIdText(): Observable<String> = Observable.create {
        emitCallerIdText(it)
    }

    /** 请求当前套餐下的费率说明 */
    fun getQRates(toCall:String,tariffId:String): Observable<QRatesVO>
    = PingMeApplication.mApp.domain.getRates(toCall,tariffId)
}
