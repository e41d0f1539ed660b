/*
 * Builds queries for the domain's getCountryRates call, either from a country or from a typed
 * number. A country query is the dial code joined to the country's English name, with a third
 * argument of 0, while a number search sends the raw text with 1 and no short name.
 */
package com.allanex.mvpframework.model

import app.contacts.LocaleUtils
import com.allanex.been.CountryInfo
import com.allanex.been.CountryRatesList
import com.allanex.init.PingMeApplication
import io.reactivex.Observable
import java.util.Locale
import mvpview.CountrySource

class CountryRatesModel : CountrySource {
    fun getCountryRates(country: CountryInfo, pageNo: Int): Observable<CountryRatesList> {
        val countryEnglishName =
            if (LocaleUtils.isNotEnglishLocale()) {
                // Temporarily switch the resources to en-US to read the country's English name
                val res = PingMeApplication.getInstance().packageManager
                    .getResourcesForApplication(PingMeApplication.getInstance().packageName)
                val conf = res.configuration
                val lang = conf.locale
                // The configuration is switched to en-US only long enough to read the name, then
                // set back to the saved locale so the app's own resources keep their language.
                conf.locale = Locale("en", "US")
                res.updateConfiguration(conf, null)
                val enresult = res.getString(country.nameRes)
                conf.locale = lang
                res.updateConfiguration(conf, null)
                enresult
            } else country.name

        // E.g. telCode "44" and name "United Kingdom" give "44-United Kingdom".
        val query = "${country.telCode}-$countryEnglishName"
        return PingMeApplication.getInstance().domain.getCountryRates(query, pageNo, 0, country.shortName)
    }

    fun getRatesByNumber(p: String, pageNo: Int): Observable<CountryRatesList> =
        PingMeApplication.getInstance().domain.getCountryRates(p, pageNo, 1, "")
}
