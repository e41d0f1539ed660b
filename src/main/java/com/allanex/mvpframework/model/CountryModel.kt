/*
 * Builds country lists as lazy Observables that emit one list and then complete. Each subscription
 * loads or searches the countries and sets a flag resource on every entry from its short name.
 * Stored selected countries can optionally be placed ahead of the local list.
 */
package com.allanex.mvpframework.model

import com.allanex.been.CountryInfo
import com.allanex.init.CountryFlagHelper
import com.allanex.init.PingMeApplication
import com.allanex.utils.CountryUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.Locale

class CountryModel {

    /**
     * With includeExternal, the stored selected countries come first and the local list is
     * appended after them without removing entries that appear in both. Without it, only the local
     * list is emitted.
     */
    private fun loadCountries(includeExternal: Boolean, e: ObservableEmitter<List<CountryInfo>>) {
        val local = CountryUtils.getCountries()
        local.forEach {
            it.nationalFlagRes = CountryFlagHelper.flagResourceFor(it.shortName)
        }

        if (!includeExternal) {
            e.onNext(local)
        } else {
            // The stored countries come first, followed by the local list
            val external = PingMeApplication.getApplication().cacheDaoManager.getSelectedCountryList().toMutableList()
            external.forEach {
                it.nationalFlagRes = CountryFlagHelper.flagResourceFor(it.shortName)
            }
            external.addAll(local)
            e.onNext(external)
        }
        e.onComplete()
    }

    private fun searchCountriesAsync(q: String, e: ObservableEmitter<List<CountryInfo>>) {
        // The query is lowercased with the device's default locale before it is searched.
        val data = CountryUtils.searchCountries(q.lowercase(Locale.getDefault()))
        data.forEach {
            it.nationalFlagRes = CountryFlagHelper.flagResourceFor(it.shortName)
        }
        e.onNext(data)
        e.onComplete()
    }

    fun getCountryList(isComplete: Boolean):Observable<List<CountryInfo>>{
        // Nothing loads until subscription. Each subscriber runs a new load on its subscribing
        // thread, and an exception thrown inside Observable.create reaches the subscriber as
        // onError.
        return Observable.create { loadCountries(isComplete, it) }
    }

    fun searchCountries(q: String): Observable<List<CountryInfo>> = Observable.create {
        searchCountriesAsync(q, it)
    }
}
