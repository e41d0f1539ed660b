package mvpview

import com.allanex.been.CountryInfo
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.CountryUtils
import io.reactivex.Observable

/**
 * A call-screen data source (CallRepository); countryInfo emits the country the user picked
 * (MY_SELECT_COUNTRY), read when subscribed.
 */
interface CountryInfoProvider {
    val countryInfo: Observable<CountryInfo>
        get() = Observable.fromCallable {
            CountryUtils.getCountryByCode(UserSettingsPrefs.getUserSettingsInfo().MY_SELECT_COUNTRY)
        }
}
