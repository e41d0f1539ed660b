/*
 * Turns a phone number into one of three rate requests on the shared API service. A non-empty
 * tariffId wins and queries that plan with the country tel code. Failing that, a number starting
 * with "+" goes to checkRates with the plus removed and an empty country code. Any other number
 * goes to checkRates with the country tel code.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.CountryInfo
import com.allanex.been.QRatesVO
import com.allanex.been.UserSettingsInfo
import com.allanex.utils.FormatUtils

import io.reactivex.ObservableSource

internal class RateQueryFunction(
    private val tariffId: String,
    private val repository: AccountRepository,
    private val userSettings: UserSettingsInfo,
    private val countryInfo: CountryInfo
) : Function1<String, ObservableSource<out BaseObjectBean<QRatesVO>>> {

    /**
     * In all three branches the caller ID is sent as an empty string when SET_ANONYMOUS is set.
     */
    override fun invoke(phone: String): ObservableSource<out BaseObjectBean<QRatesVO>> {
        val number = phone

        if (!FormatUtils.isEmptyText(tariffId)) {
            // 查指定套餐的费率
            return repository.retrofitClient.getApiService().getQRatesApp(
                number,
                if (userSettings.SET_ANONYMOUS) "" else userSettings.MY_CALLER_ID,
                countryInfo.telCode,
                tariffId
            )
        } else if (number.startsWith("+")) {
            // Every "+" is removed, e.g. "+4412" becomes "4412".
            val tos = number.replace("+", "")
            return repository.retrofitClient.getApiService().checkRates(
                tos,
                if (userSettings.SET_ANONYMOUS) "" else userSettings.MY_CALLER_ID,
                ""
            )
        }


        // 查当前套餐的费率
        return repository.retrofitClient.getApiService().checkRates(
            number,
            if (userSettings.SET_ANONYMOUS) "" else userSettings.MY_CALLER_ID,
            countryInfo.telCode
        )


    }
}
