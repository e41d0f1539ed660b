/*
 * Replaces blank common-line and economic-line rates in each entry with "--", changing the entries
 * in place and returning the same list object.
 */
package com.allanex.network

import com.allanex.been.CountryRatesList
import com.allanex.utils.FormatUtils

internal object CountryRatesNullFiller : (CountryRatesList) -> CountryRatesList {
    override fun invoke(it: CountryRatesList): CountryRatesList {
        var i = 0
        // The size is re-read on every pass, so the loop covers each entry in the list.
        while (i < it.getCountryRateList().size) {
            val tmp = it.getCountryRateList().get(i)
            if (FormatUtils.isEmptyText(tmp.getCommonLineRate())) {
                tmp.setCommonLineRate("--")
            }
            if (FormatUtils.isEmptyText(tmp.getEconomicLineRate())) {
                tmp.setEconomicLineRate("--")
            }
            i++
        }
        return it
    }
}
