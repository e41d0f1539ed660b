/*
 * Wraps three call-screen tasks as RxJava Observables whose work only starts on subscription:
 * placing a SIP call, building a RecentVO history entry for a dialed number, and formatting a rate
 * message with bold parts. Each public method just creates the Observable and hands its emitter to
 * a private builder, which emits and terminates through it. Placing a call reads the sipService
 * and SIP session from PingMeApplication, so both must exist before subscribing. Building a recent
 * entry can call CountryUtils.selectCountryByTelCode and then reads the saved MY_SELECT_COUNTRY
 * back.
 */
package com.allanex.mvpframework.model

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.QRatesVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.CountryUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.NetworkUtils
import com.allanex.utils.ResourceUtils
import exceptions.AudioStateException
import exceptions.CallException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.Locale
import app.contacts.LocaleUtils

class CallModel {
    //拨打电话
    fun makeCall(
        telCode: String, number: String, activity: BaseActivity
    ): Observable<Boolean> {
        // runCall takes the number first and the telCode second, the reverse of this method's
        // parameters.
        return Observable.create { emitter ->
            runCall(number, telCode, emitter)
        }
    }

    fun getRecentCall(telCode: String, number: String): Observable<RecentVO> {
        return Observable.create { emitter ->
            buildRecentCall(telCode, number, emitter)
        }
    }

    fun getRateInfo(qRatesVO: QRatesVO): Observable<SpannableString> {
        return Observable.create { emitter ->
            buildRateMessage(qRatesVO, emitter)
        }
    }

    /**
     * A missing service or session ends the stream with onError. An account id of -1 emits nothing
     * and only completes.
     */
    @Throws(AudioStateException::class)
    private fun runCall(number: String, telCode: String, emitter: ObservableEmitter<Boolean>) {
        // An empty number emits false and returns without onComplete or onError.
        if (FormatUtils.isEmptyText(number)) {
            emitter.onNext(false)
            return
        }
        /**
         * A的账号必须先拥有sip账号，否则无法拨打电话
         */
        val pjsua2Service = PingMeApplication.instance.sipService
        // Checked before the session, so with no service the session is never read.
        if (pjsua2Service == null) {
            emitter.onError(CallException("pjsua2Service is null"))
        } else {
            val sipAccount =
                PingMeApplication.instance.sipSessionManager.session
            if (sipAccount == null) {
                emitter.onError(CallException("sipAccount has not created"))
            } else {
                val accountId =
                    sipAccount.id

                /**
                 * sip账号id为-1时不拨打电话
                 */
                if (accountId != -1L) {
                    var dialNumber: String = ""
                    //检查NetWorkState网络状态
                    if (NetworkUtils.getNetworkState() == "N") {
                        // getNetworkState returning "N" is the only state that blocks dialing
                        // here.
                        emitter.onError(CallException("NO NETWORK"))
                        return
                    } else {
                        // The dial string combines telCode and number. An empty result is rejected
                        // before placeCall is reached.
                        dialNumber = FormatUtils.buildCallerCode(telCode, number)
                        //检查通话号码格式
                        if (FormatUtils.isEmptyText(dialNumber)) {
                            emitter.onError(CallException("call number is empty !!!"))
                            return
                        }
                    }
                    //通过SipService拨打电话
                    val mode = PingMeApplication.instance.sipService?.placeCall(dialNumber)

                    //根据返回结果处理异常
                    when (mode) {
                        // Any other placeCall result matches no branch, including null when
                        // sipService is null at this second read. Only the onComplete below then
                        // follows.
                        1 -> {
                            emitter.onNext(true)
                        }
                        -1 -> {
                            // Throwing inside Observable.create sends this exception to the
                            // subscriber's onError, carrying the permission name as its message.
                            throw AudioStateException("android.permission.BLUETOOTH_CONNECT")
                        }
                        0 -> {
                            emitter.onError(CallException("$dialNumber call fail"))
                        }
                    }

                }
                // Runs after every branch that did not return or throw, including the -1 account
                // case. After an onError the RxJava emitter ignores this call.
                emitter.onComplete()
            }
        }
    }

    private fun buildRecentCall(
        telCode: String, phoneNumber: String, emitter: ObservableEmitter<RecentVO>
    ) {
        val recentVO = RecentVO()

        // The user's saved country decides whether the dialed telCode is local.
        val country = CountryUtils.getCountryByCode(
            UserSettingsPrefs.userSettingsInfo.MY_SELECT_COUNTRY
        )

        /**
         * 判断outCall使用国家
         */
        if (country.telCode == telCode) {
            recentVO.destCountry = country.shortName.uppercase(Locale.getDefault())
        } else {
            // For another telCode, destCountry is whatever selectCountryByTelCode leaves in the
            // saved MY_SELECT_COUNTRY. It is not uppercased here.
            CountryUtils.selectCountryByTelCode(telCode)
            recentVO.destCountry = UserSettingsPrefs.userSettingsInfo.MY_SELECT_COUNTRY
        }

        /**
         * 判断inCall使用名字
         */
        val unknown = ResourceUtils.getStringById(android.R.string.unknownName)
        // Defaults to the platform's unknownName string and is kept unless a real contact name is
        // found.
        recentVO.name = unknown

        // Numbers starting with "00", or with "011" and at least 12 characters, are shown raw with
        // no contact lookup. "011441234567" (12 chars) is shown as is, while "0114412" falls
        // through to the lookup.
        if (phoneNumber.startsWith("00")) {
            recentVO.displayInCallDialer = phoneNumber
        } else if (phoneNumber.startsWith("011") && phoneNumber.length >= 12) {
            recentVO.displayInCallDialer = phoneNumber
        } else if (!FormatUtils.isEmptyText(
                PingMeApplication.instance.contactManager.getContactName(
                    telCode, phoneNumber
                )
            )

        ) {
            // A contact lookup that returns the unknown string counts as no match: only
            // "(+telCode) number" is shown and name stays unknown.
            val name = PingMeApplication.instance.contactManager.getContactName(
                telCode, phoneNumber
            )

            if (name == unknown) {
                recentVO.displayInCallDialer = "(+$telCode) $phoneNumber"
            } else {
                recentVO.name = name
                recentVO.displayInCallDialer = "$name\n(+$telCode) $phoneNumber"
            }
        } else {
            recentVO.displayInCallDialer = "(+$telCode) $phoneNumber"
        }

        // Spaces are stripped only from the number. For example, telCode "1" and " 555 0100 " give
        // "+1 5550100".
        recentVO.phone = "+$telCode ${phoneNumber.trim().replace(" ", "")}"
        emitter.onNext(recentVO)
        emitter.onComplete()
    }

    private fun buildRateMessage(
        qRatesVO: QRatesVO, emitter: ObservableEmitter<SpannableString>
    ) {
        // The standard line stored for destNum picks the label: 116 and 114 have their own
        // strings, and any other value uses A9.
        val standardLine = UserSettingsPrefs.getStandardLine(qRatesVO.destNum)
        var timeLimit: String
        when (standardLine) {
            116 -> {
                timeLimit = ResourceUtils.getStringById(R.string.lb)
            }
            114 -> {
                timeLimit = ResourceUtils.getStringById(R.string.n9)
            }
            else -> {
                timeLimit = ResourceUtils.getStringById(R.string.A9)
            }
        }


        // Languages written without spaces get no separator between the two labels.
        val space = if (!LocaleUtils.isNoSpaceLanguage()) " " else ""

        // Layout is "Q7 label:$rate/unit" then a newline and "j3:" followed by the time part. The
        // two spans below depend on this layout.
        val rateMessage =
            StringBuffer(ResourceUtils.getStringById(R.string.Q7)).append(space).append(timeLimit).append(":")
                .append("$").append(FormatUtils.formatFiveDecimals(qRatesVO.rates)).append("/")
                .append(ResourceUtils.getStringById(R.string.na))

                //rates与time之间换行
                .append("\n").append(ResourceUtils.getStringById(R.string.j3)).append(":")
        if (standardLine == 200) {
            rateMessage.append(" ").append(ResourceUtils.getStringById(R.string.D7))
        } else {
            rateMessage.append(FormatUtils.formatDuration((qRatesVO.seconds * 1000L)))
        }

        val seconds = rateMessage.toString()

        val rateMsg = SpannableString(seconds)
        // Bolds from the first "$" up to the newline, covering price and unit. This assumes no "$"
        // or newline appears in the label strings before it.
        rateMsg.setSpan(
            StyleSpan(Typeface.BOLD),
            seconds.indexOf("$"),
            seconds.indexOf("\n"),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Bolds from the last ":" to the end. A colon inside the duration or D7 text therefore
        // moves the start of this span later.
        rateMsg.setSpan(
            StyleSpan(Typeface.BOLD),
            seconds.lastIndexOf(":"),
            seconds.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        emitter.onNext(rateMsg)
        emitter.onComplete()
    }
}
