/*
 * Wraps local message storage (messageDaoManager) and remote calls (domain) in RxJava Observables,
 * and holds no state of its own. Local reads run inside Observable.create and emit a single value
 * without calling onComplete. Missing data is signalled by throwing, which RxJava turns into
 * onError. Remote results pass through unchanged except in getDialogList, which converts the
 * fetched dialogs into MessageVOs. getZipInfo builds the header labels for a message from the
 * sender and recipient numbers.
 */
package com.allanex.mvpframework.model

import com.allanex.R
import com.allanex.been.DialogListVO
import com.allanex.been.ProfileVO
import com.allanex.been.SmsIdVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.VerificationVO
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import app.contacts.LocaleUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageModel {

    fun verifyMessage(message: MessageVO): Observable<VerificationVO> {
        // Builds a one-element JSON array of the form [{"smsId":"<id>","date":"<utc time>"}] from
        // the message id and its timestamp converted to UTC. That string is then passed as the
        // first argument of domain.sendSms, with the other two arguments empty.
        return Observable.create<String> { s ->
            val sb = StringBuffer("[{\"smsId\":\"").append(message.id).append("\",\"date\":\"")
            s.onNext(
                sb.append(FormatUtils.convertToUtc(FormatUtils.formatDateTime(message.timeStamp.toLong())))
                    .append("\"}]").toString()
            )
        }
            .flatMap { str ->
                PingMeApplication.mApp.domain.sendSms(str, "", "")
            }
    }

    /**
     * 按不同的条件获取数据
     */
    fun getMessages(roomId: String, pageNo: Int, original: Boolean): Observable<List<MessageVO>> {
        return Observable.create { e ->
            e.onNext(
                PingMeApplication.mApp.messageDaoManager.getMessages(roomId, pageNo, original)
            )
        }
    }

    /**
     * Throws when the DAO returns null for the position, so subscribers receive onError rather
     * than an emitted value.
     */
    fun getMessage(roomId: String, position: Int) =
        Observable.create<MessageVO> { e ->
            val tempMessageVO =
                PingMeApplication.mApp.messageDaoManager.getMessage(roomId, position)
                    ?: throw IllegalArgumentException("position out of range")
            e.onNext(tempMessageVO)
        }

    /**
     * Only the two full numbers, ym and startTime go to the server; the split codes and numbers
     * are used just for converting the dialogs.
     */
    fun getDialogList(
        toTelCode: String,
        toNumber: String,
        ownFullNumber: String, fromTelCode: String, fromNumber: String,
        otherFullNumber: String, ym: String, startTime: String
    ): Observable<DialogListVO> =
        PingMeApplication.mApp.domain.getDialogs(
            ownFullNumber,
            otherFullNumber,
            ym,
            startTime
        )
            .map {
                // Mutates the fetched DialogListVO in place: each dialog is converted, conversions
                // that return null are skipped, and the results are appended after whatever
                // messageList already holds. The same object is then emitted.
                for (dialogVO in it.dialogList) {
                    val messageVO = PingMeApplication.mApp.messageDaoManager.dialogToMessage(
                        dialogVO, toTelCode,
                        toNumber, ownFullNumber, fromTelCode, fromNumber,
                        otherFullNumber
                    )
                    if (messageVO != null) {
                        it.messageList.add(messageVO)
                    }
                }
                it
            }

    fun formatTime(time: String) = FormatUtils.getPreviousMonth(time)

    fun getLastYm(roomId: String) =
        Observable.create<String> { e: ObservableEmitter<String> ->
            val lastYm = PingMeApplication.mApp.messageDaoManager.getLastYm(roomId)

            // An empty result becomes an IllegalStateException, so subscribers get onError instead
            // of an empty string.
            if (!FormatUtils.isEmptyText(lastYm))
                e.onNext(lastYm)
            else throw IllegalStateException("get last ym error")
        }

    /**
     * Parses the time with FormatUtils.parseDateTime and keeps only the year and month as yyyy-MM;
     * Locale.US keeps the digits ASCII whatever the device language.
     */
    fun toYearMonth(time: String) =
        SimpleDateFormat("yyyy-MM", Locale.US)
            .format(Date(FormatUtils.parseDateTime(time)))

    fun getProfile(): Observable<ProfileVO> = PingMeApplication.mApp.domain.getProfile()

    fun getZipInfo(
        fromTelCode: String, fromNumber: String,
        toTelCode: String, toNumber: String,
        isSystemNotice: Boolean, mOtherFullNumber: String
    ): Observable<ZipVO> =
        Observable.create<ZipVO> { s ->
            val zip = ZipVO()
            // There are three layouts: a system notice titled with the app name, a sender whose
            // number LocaleUtils rejects titled with mOtherFullNumber, and a valid sender titled
            // with the contact name. Only the last layout fills tag2.
            if (isSystemNotice) {
                zip.tag1 = "${ResourceUtils.getStringById(R.string.app_title)} ${ResourceUtils.getStringById(R.string.system_notice)}"
                zip.tag2 = ""
                // The literal Me as recipient gives send_to followed by the me string instead of a
                // number.
                if (toNumber == "Me") {
                    zip.tag3 = ResourceUtils.getStringById(R.string.send_to) +
                            ResourceUtils.getStringById(R.string.me)
                } else {
                    // The recipient's code and number are joined with no separator, so toTelCode
                    // 44 and toNumber 123 give send_to followed by +44123.
                    zip.tag3 = ResourceUtils.getStringById(R.string.send_to) +
                            " +$toTelCode$toNumber"
                    // When the recipient's code or number is empty, any parentheses are stripped
                    // from tag3.
                    if (FormatUtils.isEmptyText(toNumber) ||
                        FormatUtils.isEmptyText(toTelCode)
                    ) {
                        zip.tag3 = zip.tag3.replace("(", "").replace(")", "")
                    }
                }
            } else if (!LocaleUtils.isValidNumber(fromNumber)) {
                zip.tag1 = mOtherFullNumber
                zip.tag2 = ""
                if (toNumber == "Me") {
                    zip.tag3 = ResourceUtils.getStringById(R.string.send_to) +
                            ResourceUtils.getStringById(R.string.me)
                } else {
                    zip.tag3 = ResourceUtils.getStringById(R.string.send_to) +
                            " +$toTelCode$toNumber"
                    if (FormatUtils.isEmptyText(toNumber) ||
                        FormatUtils.isEmptyText(toTelCode)
                    ) {
                        zip.tag3 = zip.tag3.replace("(", "").replace(")", "")
                    }
                }
            } else {
                zip.tag1 = PingMeApplication.mApp.contactManager.getContactName(fromTelCode, fromNumber)
                // Anonymous in any letter case is shown as given; otherwise the number is shown
                // with its code in brackets, so code 44 and number 123 give (+44) 123.
                zip.tag2 = if ("Anonymous".equals(fromNumber, ignoreCase = true))
                    fromNumber else "(+$fromTelCode) $fromNumber"
                zip.tag3 = ResourceUtils.getStringById(R.string.send_to) +
                        " +$toTelCode$toNumber"
                if (FormatUtils.isEmptyText(toNumber) ||
                    FormatUtils.isEmptyText(toTelCode)
                ) {
                    zip.tag3 = zip.tag3.replace("(", "").replace(")", "")
                }
            }
            // The single ZipVO is emitted without onComplete, like the other local reads.
            s.onNext(zip)
        }

    fun sendSms(
        text: String,
        fromNumber: String, toNumber: String, type: String, smsId: String
    ): Observable<SmsIdVO> =
        PingMeApplication.mApp.domain.sendSms(fromNumber, toNumber, text, type, smsId)

    fun speechToText(url: String, language: String): Observable<SpeechToTextVO> =
        PingMeApplication.mApp.domain.speechToText(url, language)
}
