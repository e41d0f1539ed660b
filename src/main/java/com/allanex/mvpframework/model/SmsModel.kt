/*
 * Implements SmsSource by turning local message-store reads and domain SMS, profile and
 * speech-to-text requests into Observables. Local reads run inside Observable.create when
 * subscribed. uploadSmsMessage first builds a JSON payload, then chains it into a domain request
 * with flatMap. getMelteRexMap combines the cached handshake, the user session and the selected
 * country to decide which numbers are listed and with which telephone codes.
 */
package com.allanex.mvpframework.model

import com.allanex.been.ProfileVO
import com.allanex.been.SmsIdVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.CountryUtils
import com.allanex.utils.FormatUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import mvpview.SmsSource

class SmsModel : SmsSource {
    override fun uploadSmsMessage(message: MessageVO): Observable<VerificationVO> {
        // Builds a one-element JSON array holding the message id and its timestamp converted to
        // UTC; for example, id 42 gives [{"smsId":"42","date":...}]. The array is passed as the
        // first argument of the three-argument domain sendSms overload.
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            emitter.onNext(
                "[{\"smsId\":\"" + message.id + "\",\"date\":\"" + FormatUtils.convertToUtc(
                    FormatUtils.formatDateTime(message.timeStamp)
                ) + "\"}]"
            )
        }).flatMap { strings: String ->
            PingMeApplication.mApp.domain.sendSms(
                strings, "", ""
            )
        }
    }

    override fun getMessageAt(roomId: String, position: Int): Observable<MessageVO> {
        return Observable.create(ObservableOnSubscribe { e: ObservableEmitter<MessageVO> ->
            val messageVO =
                PingMeApplication.mApp.messageDaoManager.getMessageAt(roomId, position)
            // A missing message is thrown inside create, which RxJava delivers to the subscriber
            // as onError.
            if (messageVO == null) {
                throw IllegalArgumentException("position out of range")
            }
            e.onNext(messageVO)
        })
    }

    override fun getMelteRexMap(isFree: Boolean): Observable<HashMap<String, List<String>>> {
        return Observable.create(ObservableOnSubscribe { e ->
            val stringListHashMap =
                HashMap<String, List<String>>()
            val application = PingMeApplication.mApp
            val session = application.userSessionManager.getSession()
            // Paid mode, or free mode without a registered phone, builds the map from the cached
            // handshake's melteRexList. In free mode every number maps to an empty list; otherwise
            // each number maps to its smsTelCodeMap entry, or to an empty list if it has none. For
            // example, paid mode with list [A, B] and map {A: [1, 44]} gives {A: [1, 44], B: []}.
            if (!isFree || FormatUtils.isEmptyText(
                    session.phone
                )
            ) {
                val allPhoneList =
                    PingMeApplication.mApp.cacheDaoManager.getHandShaking().melteRexList
                val smsTelCodeMap =
                    PingMeApplication.mApp.cacheDaoManager.getHandShaking().smsTelCodeMap
                for (phone in allPhoneList) {
                    if (isFree) {
                        stringListHashMap[phone] = ArrayList()
                    } else {
                        if (smsTelCodeMap.containsKey(phone)) {
                            stringListHashMap[phone] = smsTelCodeMap[phone]!!
                        } else {
                            stringListHashMap[phone] = ArrayList()
                        }
                    }
                }
            } else { // if free sms, just return registration phone number.
                // The single entry maps the session phone to a one-element list holding the
                // telCode of the country saved as MY_SELECT_COUNTRY.
                val countrynow =
                    CountryUtils.getCountryByCode(UserSettingsPrefs.getInstance().MY_SELECT_COUNTRY)
                stringListHashMap[session.phone] =
                    mutableListOf<String>(countrynow.telCode)
            }
            e.onNext(stringListHashMap)
        })
    }

    override fun getMessages(
        roomId: String,
        pageNo: Int,
        original: Boolean
    ): Observable<List<MessageVO>> {
        return Observable.create(ObservableOnSubscribe { e: ObservableEmitter<List<MessageVO>> ->
            e.onNext(
                PingMeApplication.mApp.messageDaoManager.getMessages(roomId, pageNo, original)
            )
        })
    }

    override val profile: Observable<ProfileVO>
        get() = PingMeApplication.mApp.domain.getProfile()

    override fun sendSms(
        text: String,
        fromNumber: String,
        toNumber: String,
        type: String,
        smsId: String
    ): Observable<SmsIdVO> {
        // The domain call takes fromNumber and toNumber before text, so the arguments are
        // reordered here. Passing them in this method's own order would send the wrong fields.
        return PingMeApplication.mApp.domain.sendSms(fromNumber, toNumber, text, type, smsId)
    }

    override fun convertSpeechToText(
        url: String,
        language: String
    ): Observable<SpeechToTextVO> {
        return PingMeApplication.mApp.domain.speechToText(url, language)
    }
}
