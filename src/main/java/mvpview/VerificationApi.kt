package mvpview

import com.allanex.been.CountryInfo
import com.allanex.been.PreRequestToVerifyVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.CountryUtils
import io.reactivex.Observable

/**
 * Verification requests: the methods offered for a tel code, a code by phone, a code by e-mail;
 * getCountryInfo emits the country the user picked (MY_SELECT_COUNTRY), read when subscribed.
 */
interface VerificationApi {
    fun getCountryInfo(): Observable<CountryInfo> = Observable.fromCallable {
        CountryUtils.getCountryByCode(UserSettingsPrefs.getUserSettingsInfo().MY_SELECT_COUNTRY)
    }

    fun getPreRequest(telCode: String): Observable<PreRequestToVerifyVO>

    fun requestVerification(countrycode: String, method: Int, teleCode: String, phone: String): Observable<RequestToVerifyVO>

    fun requestEmailVerification(email: String): Observable<RequestToVerifyVO>
}
