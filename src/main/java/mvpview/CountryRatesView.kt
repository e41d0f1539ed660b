package mvpview

import com.allanex.base.BaseView
import com.allanex.been.CountryInfo
import com.allanex.been.CountryRatesList

/**
 * The call rates screen (RatesActivity), driven by CountryPresenter.
 */
interface CountryRatesView : BaseView {
    fun onCountrySelected(result: CountryInfo)

    fun showRates(result: CountryRatesList)

    fun showCountryInfo(result: CountryInfo) = onCountrySelected(result)
}
