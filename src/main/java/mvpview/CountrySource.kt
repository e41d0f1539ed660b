package mvpview

import com.allanex.been.CountryInfo
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.CountryUtils
import io.reactivex.Observable

/**
 * The rates data source (CountryRatesModel); getCountryList emits the country the user picked
 * (MY_SELECT_COUNTRY), read when subscribed.
 */
interface CountrySource {
    fun getCountryList(): Observable<CountryInfo> = Observable.fromCallable {
        CountryUtils.getCountryByCode(UserSettingsPrefs.getUserSettingsInfo().MY_SELECT_COUNTRY)
    }
}
