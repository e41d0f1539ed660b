package mvpview

import com.allanex.base.BaseView
import com.allanex.been.CountryInfo

/**
 * The country picker (SelectCountryActivity), driven by CountryListPresenter.
 */
interface SelectCountryView : BaseView {
    /** Search results. */
    fun showCountries(result: List<CountryInfo>)

    /** The whole list. */
    fun onCountriesLoaded(result: List<CountryInfo>)

    fun onAllCountryList(result: List<CountryInfo>) = onCountriesLoaded(result)

    fun onSearchCountryList(result: List<CountryInfo>) = showCountries(result)
}
