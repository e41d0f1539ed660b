package mvpview

import com.allanex.been.CountryInfo
import com.allanex.been.ProfileVO
import com.allanex.been.SmsIdVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.CountryUtils
import io.reactivex.Observable

/**
 * Message data for the send-message screen (SmsModel).
 */
interface SmsSource {
    val profile: Observable<ProfileVO>

    fun uploadSmsMessage(message: MessageVO): Observable<VerificationVO>

    fun getMessageAt(roomId: String, position: Int): Observable<MessageVO>

    fun getMelteRexMap(isFree: Boolean): Observable<HashMap<String, List<String>>>

    fun getMessages(roomId: String, pageNo: Int, original: Boolean): Observable<List<MessageVO>>

    fun sendSms(text: String, fromNumber: String, toNumber: String, type: String, smsId: String): Observable<SmsIdVO>

    fun convertSpeechToText(url: String, language: String): Observable<SpeechToTextVO>

    /** The country the user picked (MY_SELECT_COUNTRY), read when subscribed. */
    fun getCountryInfo(): Observable<CountryInfo> = Observable.fromCallable {
        CountryUtils.getCountryByCode(UserSettingsPrefs.getUserSettingsInfo().MY_SELECT_COUNTRY)
    }
}
