/*
 * Loads the country list and pages of rates through CountryRatesModel and passes the results to a
 * CountryRatesView. Every method returns early when no view is attached. Errors are only logged
 * and never passed to the view, though the rate loaders also hide the loading indicator.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.CountryInfo
import com.allanex.mvpframework.model.CountryRatesModel
import logging.Logger
import mvpview.CountryRatesView

class CountryPresenter(activity: BaseActivity) : Presenter<CountryRatesView>(activity){

    private val model = CountryRatesModel()      //创建数据访问类

    fun loadCountryInfo() {
        if (!isViewAttached) {
            return
        }
        // No loading indicator is shown for the country list.
        activity.subscribeDefault("getCountryInfo", model.getCountryList(), { response ->
            view?.showCountryInfo(response)
        }, { error ->
            Logger.e(error)
        })
    }

    fun loadCountryRates(country: CountryInfo, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // pageNo is passed through unchanged, so paging is tracked by the caller.
        activity.subscribeDefault("getCountryRates", model.getCountryRates(country, pageNo), { response ->
            view?.showRates(response)
            view?.hideLoading()
        }, { error ->
            Logger.e(error)
            // Loading is hidden on error too, so the indicator does not stay up.
            view?.hideLoading()
        })
    }

    fun loadCountryRatesByCode(p: String, pageNo: Int) {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // Uses the same subscription key as loadCountryRates, but asks the model for rates by the
        // string p instead of a CountryInfo.
        activity.subscribeDefault("getCountryRates", model.getRatesByNumber(p, pageNo), { response ->
            view?.showRates(response)
            view?.hideLoading()
        }, { error ->
            Logger.e(error)
            view?.hideLoading()
        })
    }

}
