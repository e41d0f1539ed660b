/*
 * Builds what the in-call screen shows and places outgoing SIP calls, all as RxJava Observables.
 * Rate text is assembled into a two-line SpannableString with bold values, caller details are
 * resolved into a RecentVO from the number, dialling code and contacts, and startCall checks the
 * source number, SIP service, session, account id, network and destination in turn before asking
 * the SIP service to place the call. The SIP service, session manager, contact manager and domain
 * object are all shared through PingMeApplication.
 */
package com.allanex.mvpframework.model

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import exceptions.AudioStateException
import exceptions.CallException
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.QRatesVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.NetworkUtils
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import logging.Logger
import textutils.TextUtils2

class CallSessionRepository {

    /**
     * Line one is a resource label, ":$", the rate to five decimals (0 when vo is null) and "/"
     * plus another resource string; line two is a resource label, ":" and either the duration from
     * vo.seconds (90 seconds is passed as 90000 ms) or a fixed resource string when vo is null.
     */
    private fun buildRatesText(vo: QRatesVO?): SpannableString {
        val buffer = StringBuffer(ResourceUtils.getStringById(R.string.o))
        buffer.append(":$").append(FormatUtils.formatFiveDecimals(vo?.rates ?: 0f))
            .append("/").append(ResourceUtils.getStringById(R.string.na))
        buffer.append("\n")
        buffer.append(ResourceUtils.getStringById(R.string.j3)).append(":")
        if (vo != null) {
            val duration = FormatUtils.formatDuration(vo.seconds * 1000L)
            buffer.append(duration)
        } else {
            buffer.append(" ").append(ResourceUtils.getStringById(R.string.D7))
        }
        val ratesText = buffer.toString()
        val rates = SpannableString(ratesText)
        // Bolds the rate from the "$" up to, not including, the newline.
        rates.setSpan(StyleSpan(Typeface.BOLD), ratesText.indexOf("$"), ratesText.indexOf("\n"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Bolds from the last colon to the end, which covers the second line's value.
        rates.setSpan(StyleSpan(Typeface.BOLD), ratesText.lastIndexOf(":"), ratesText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return rates
    }

    /**
     * A free line skips the rate query and emits the null-rate text once, without onComplete.
     */
    fun getAnswerRates(destCall: String, destTel: String, isFreeLine: Boolean): Observable<SpannableString> {
        if (isFreeLine) {
            return Observable.create { emitter ->
                emitter.onNext(buildRatesText(null))
            }
        } else {
            return PingMeApplication.getInstance().domain.queryRates(destCall, destTel).map {
                buildRatesText(it)
            }
        }
    }

    /**
     * Returns a RecentVO whose name defaults to the platform unknownName string and whose
     * displayInCallDialer is picked by number prefix, contact lookup and parsed country code.
     */
    fun lookupCallerInfo(number: String, telCode: String, country: String, callerName: String): Observable<RecentVO> {
        return Observable.create { emitter ->
            val vo = RecentVO()
            vo.destCountry = country
            var countryCodeInfo: PhoneNumber? = null
            try {
                // The number is parsed with telCode prepended and destCountry as region; on
                // NumberParseException countryCodeInfo stays null and the later country-code
                // branches are skipped.
                countryCodeInfo = PhoneNumberUtil.getInstance().parse(telCode + number, vo.destCountry)
            } catch (e: NumberParseException) {
                e.printStackTrace()
            }
            var from = ResourceUtils.getStringById(android.R.string.unknownName)
            vo.name = from
            // Since && binds tighter than ||, any "00" number qualifies, but an "011" number needs
            // at least 12 characters.
            if (number.startsWith("00") || number.startsWith("011") && number.length >= 12) {
                vo.displayInCallDialer = number
            } else if (number.startsWith("+")) {
                // Contacts are searched only with READ_CONTACTS granted; otherwise from stays
                // unknownName and the raw number is shown.
                if (ContextCompat.checkSelfPermission(PingMeApplication.getInstance(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    from = PingMeApplication.getInstance().contactManager.findNameByPhone(telCode, number)
                }
                if (from == ResourceUtils.getStringById(android.R.string.unknownName)) {
                    vo.displayInCallDialer = number
                } else {
                    vo.name = from
                    vo.displayInCallDialer = from + "\n" + number
                }
            } else if (countryCodeInfo != null && !FormatUtils.isEmptyText(telCode)) {
                from = PingMeApplication.getInstance().contactManager.findNameByPhone(telCode, number)
                if (from == ResourceUtils.getStringById(android.R.string.unknownName)) {
                    vo.displayInCallDialer = "(+" + countryCodeInfo.countryCode + ") " + number
                } else {
                    vo.name = from
                    if (TextUtils2.isEmpty(from)) {
                        if (TextUtils2.isEmpty(callerName)) {
                            vo.displayInCallDialer = "(+" + countryCodeInfo.countryCode + ") " + number
                        } else {
                            vo.displayInCallDialer = "$callerName\n(+${countryCodeInfo.countryCode}) $number"
                        }
                    } else {
                        vo.displayInCallDialer = "$from\n(+${countryCodeInfo.countryCode}) $number"
                    }
                }
            } else if (countryCodeInfo != null && !FormatUtils.isEmptyText(telCode)) {
                vo.displayInCallDialer = "(+" + countryCodeInfo.countryCode + ") " + number
            } else {
                vo.displayInCallDialer = telCode + number
            }
            // Stores the number without spaces, prefixed by "+telCode " or by a single space when
            // telCode is empty; telCode "1" and " 555 0100" give "+1 5550100".
            val callerNumber = number.trim().replace(" ", "")
            vo.phone = if (TextUtils2.isEmpty(telCode)) " $callerNumber" else "+$telCode $callerNumber"
            emitter.onNext(vo)
            emitter.onComplete()
        }
    }

    /**
     * Emits true once the SIP service accepts the call, false when srcCall is empty, or a
     * CallException when the service, session, network or destination check fails.
     */
    fun startCall(srcCall: String, telCode: String,
                  destCall: String, destTel: String, country: String, destCountry: String,
                  isFreeLine: Boolean, activity: BaseActivity): Observable<Boolean> {
        return Observable.create { emitter ->
            var s = srcCall
            if (FormatUtils.isEmptyText(srcCall)) {
                emitter.onNext(false)
            } else {
                val app = PingMeApplication.getInstance()
                if (app.sipService == null) {
                    emitter.onError(CallException("Service is null"))
                } else {
                    val account = app.sipSessionManager.currentSession()
                    if (account == null) {
                        emitter.onError(CallException("sipAccount has not created"))
                    } else {
                        val accountID: Long? = account.id
                        // An account id of -1 skips dialling and goes straight to onComplete
                        // without emitting a value.
                        if (accountID == null || accountID != -1L) {
                            if (NetworkUtils.networkState() == "N") {
                                emitter.onError(CallException("NO NETWORK"))
                                return@create
                            } else {
                                // The dialled string is rebuilt from every destination parameter,
                                // and only this result is passed to placeCall.
                                s = FormatUtils.buildDestinationCode(srcCall, telCode, destCall, destTel, country, destCountry, isFreeLine)
                                Logger.info("call -> $s")
                                if (FormatUtils.isEmptyText(s)) {
                                    emitter.onError(CallException("call number is empty !!!"))
                                    return@create
                                }
                            }
                            // Status 1 emits true and status 0 errors; any other non-null status
                            // emits nothing before onComplete.
                            val status: Int? = app.sipService?.placeCall(s)
                            if (status == 1) {
                                emitter.onNext(true)
                            } else {
                                // -1 means the Bluetooth connect permission is missing
                                if (status != null && status == -1) {
                                    // Throwing inside Observable.create reaches subscribers as
                                    // onError.
                                    throw AudioStateException(Manifest.permission.BLUETOOTH_CONNECT)
                                }
                                if (status != null && status == 0) {
                                    emitter.onError(CallException("$s call fail"))
                                }
                            }
                        }
                        // RxJava ignores this onComplete when onError was already signalled above.
                        emitter.onComplete()
                    }
                }
            }
        }
    }

    /**
     * Reports the ended call to the domain by destination number, calling number and call id.
     */
    fun endCall(destNum: String, callNum: String, callId: String) = PingMeApplication.getInstance().domain
            .sendCallNotice(destNum, callNum, callId)
}
