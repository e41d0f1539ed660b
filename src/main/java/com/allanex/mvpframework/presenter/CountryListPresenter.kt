/*
 * Loads or searches the country list from CountryModel and narrows it to the telephone codes
 * passed in at construction before giving it to SelectCountryView. A list holding only the string
 * "all" turns filtering off. Any other list is matched code by code, including one that contains
 * "all" next to other codes. Errors are only logged, so the view gets no callback on failure.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.CountryInfo
import com.allanex.mvpframework.model.CountryModel
import mvpview.SelectCountryView
import logging.Logger

class CountryListPresenter(activity: BaseActivity, private val telCodeList: ArrayList<String>) :
    Presenter<SelectCountryView>(activity) {

    private val model = CountryModel()

    fun loadAllCountryList() {
        if (!isViewAttached) return
        // Example: ["all"] gives true and no filtering. ["all", "86"] gives false and keeps only
        // countries whose telCode is "all" or "86". An empty list gives false and yields an empty
        // result.
        val allSelected = telCodeList.size == 1 && telCodeList[0] == "all"
        val filter = filterBlocked(allSelected)
        val observable = model.getCountryList(allSelected)
            .map(filter)
        activity.subscribeDefault("getAllCountryList",
            observable,
            {
                view?.onAllCountryList(it)
            }) {
            Logger.e(it)
        }
    }

    fun selectCountryList(q: String) {
        if (!isViewAttached) return
        val allSelected = telCodeList.size == 1 && telCodeList[0] == "all"
        val filter = filterSearchBlocked(allSelected)
        val observable = model.searchCountries(q)
            .map(filter)
        activity.subscribeDefault("selectCountryList",
            observable,
            {
                view?.onSearchCountryList(it)
            }) {
            Logger.e(it)
        }
    }

    /**
     * Keeps the input order and works the same way as filterBlocked; the search path relies on it
     * after searchCountries returns.
     */
    private fun filterSearchBlocked(allSelected: Boolean): (List<CountryInfo>) -> List<CountryInfo> =
        filter@{
            if (allSelected) return@filter it
            val filtered = mutableListOf<CountryInfo>()
            it.forEach { item ->
                if (telCodeList.contains(item.telCode)) {
                    filtered.add(item)
                }
            }
            filtered
        }


    private fun filterBlocked(allSelected: Boolean): (List<CountryInfo>) -> List<CountryInfo> =
        filter@{
            if (allSelected) return@filter it
            val filtered = mutableListOf<CountryInfo>()
            it.forEach { item ->
                if (telCodeList.contains(item.telCode)) {
                    filtered.add(item)
                }
            }
            filtered
        }
}
