/*
 * Presenter for the send-message screen. It keeps the chosen host phone and tel code, stores
 * outgoing text and image messages as local rows before they are sent, loads and deletes chat
 * history, and turns local service broadcasts into dialogs. fetchHostPhones fills phoneMap and
 * picks a host phone, and fetchCountryInfo or selectTelCode sets telCode. sendText, sendImage,
 * composeNumber and fetchChatHistory read both fields, so the numbers and keys they build change
 * with the order in which these setters have run. The Rx chains are handed to the activity's
 * subscribe helpers, and results reach the screen only through the nullable view. registerReceiver
 * and unregisterReceiver2 are a pair around the broadcast receiver.
 */
package com.allanex.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.AccountInfo
import com.allanex.been.CountryInfo
import com.allanex.been.ImageMediaVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.VerificationVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.SmsModel
import com.allanex.service.SendImageService
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.SendMessageActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import exceptions.ApiException as ApiFailureException
import exceptions.FirstTollFreeMsgException
import exceptions.NoConnectedNetworkException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import logging.Logger
import mvpview.SendMessageView

/**
 * The free flag is fixed at construction. It chooses between the "_Free_" and "_SMS_" markers in
 * stored rows and keys, and between the "push" and "sms" send types. It also turns deleteMessage
 * into a no-op when true.
 */
class SendMessagePresenter(activity: BaseActivity, private val free: Boolean) : Presenter<SendMessageView>(activity) {

    /**
     * Dialing code put in front of recipient numbers. It is set by fetchCountryInfo, selectTelCode
     * or applyHostPhone, whichever ran last.
     */
    private var telCode = ""
    /**
     * Sending number chosen from phoneMap's keys. It is part of every conversation key and every
     * stored outgoing row.
     */
    private var hostPhone = ""
    /**
     * Keys of phoneMap in the map's iteration order. The first one becomes the default host phone.
     */
    private var phoneList: List<String> = ArrayList()
    /**
     * Host phone mapped to the tel codes it may send to. fetchHostPhones replaces it whole, and
     * applyHostPhone reads it.
     */
    private var phoneMap = hashMapOf<String, List<String>>()
    val messageModel = SmsModel()

    /**
     * Listens for local broadcasts. Each error action carries its exception as a Serializable
     * extra under one shared key, which is cast to the type that action implies before the
     * matching dialog is chosen.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action!!) {
                "com.allanex.service.send_message_success" -> {
                    // Sets the view flag back to false, the opposite of the true that sendImage
                    // and sendText set when a send starts.
                    view?.onOriginalChanged(false)
                }
                "com.allanex.service.first_toll_free_failure_error" -> {
                    val exception =
                        intent.getSerializableExtra("com.allanex.service.exception") as FirstTollFreeMsgException
                    showFirstTollFreeDialog(exception)
                }
                "com.allanex.service.api_failure_exception" -> {
                    val exception =
                        intent.getSerializableExtra("com.allanex.service.exception") as ApiFailureException
                    showApiFailure(exception)
                }
                "com.allanex.service.no_connected_network_exception" -> {
                    val exception =
                        intent.getSerializableExtra("com.allanex.service.exception") as NoConnectedNetworkException
                    showNoNetworkDialog(exception)
                }
            }
        }
    }

    fun isFree(): Boolean {
        return free
    }

    /**
     * Hides loading before reporting, so the spinner from fetchProfile never stays up on failure.
     */
    private fun onProfileError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    /**
     * Derives telCode and the view's boolean from the codes listed for hostPhone. No entry or an
     * empty list reports an empty code with false and leaves telCode untouched. A single "all"
     * sets telCode to "1" with true. A single other code is used with false. Several codes use the
     * first one with true, e.g. ["44","33"] gives telCode "44" and true.
     */
    private fun applyHostPhone() {
        val list = phoneMap[hostPhone]
        if (list.isNullOrEmpty()) {
            view?.onHostPhoneChanged(hostPhone, "", false)
            return
        }
        if (list.size == 1) {
            if (list[0] == "all") {
                telCode = "1"
                view?.onHostPhoneChanged(hostPhone, "1", true)
            } else {
                telCode = list[0]
                view?.onHostPhoneChanged(hostPhone, list[0], false)
            }
        } else {
            telCode = list[0]
            view?.onHostPhoneChanged(hostPhone, list[0], true)
        }
    }

    /**
     * Loading is shown here and hidden on both the success and the error path.
     */
    fun fetchProfile() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        val observable = messageModel.profile
        activity.subscribeAutoReset("getProfile", observable, { profile ->
            view?.hideLoading()
            view?.onProfileLoaded(profile)
        }, { e ->
            onProfileError(e)
        }, true)
    }

    /**
     * Inserts the outgoing image as a local row holding the file path and no text, then emits it,
     * so the row and its id exist before SendImageService is started. A null file.path makes the
     * !! throw inside Observable.create, which RxJava delivers to the error callback.
     */
    private fun emitSmsImage(
        to: String,
        toNumber: String,
        file: ImageMediaVO,
        emitter: ObservableEmitter<MessageVO>
    ) {
        val prefix = if (free) "_Free_" else "_SMS_"
        val time = System.currentTimeMillis()
        val filepath = file.path!!
        val message = PingMeApplication.getInstance().messageDaoManager.insertMessage(
            -1,
            prefix,
            telCode,
            to,
            toNumber,
            hostPhone,
            "",
            hostPhone,
            time,
            "",
            filepath,
            free,
            true,
            17,
            false,
            false,
            "", "", ""
        )
        emitter.onNext(message)
    }

    /**
     * The row is stored on a new thread, then back on the main thread SendImageService is started
     * with a bundle carrying the file, both numbers, the send type and the new row's id. This
     * method does not watch the upload itself.
     */
    @SuppressLint("CheckResult")
    fun sendImage(to: String, file: ImageMediaVO) {
        if (!isViewAttached) {
            return
        }
        // With telCode "1", to "15551234" becomes "5551234", and either form gives toNumber
        // "15551234".
        val safeTo = if (to.startsWith(telCode)) to.removePrefix(telCode) else to
        val toNumber = telCode + safeTo
        val observable =
            Observable.create { emitter: ObservableEmitter<MessageVO> ->
                emitSmsImage(
                    to,
                    toNumber,
                    file,
                    emitter
                )
            }
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        // Subscribed directly rather than through the activity helper. An insert failure only logs
        // and sets the view flag back to false.
        observable.subscribe({ message ->
            view?.onOriginalChanged(true)
            LogUtils.w(message)
            val bundle = Bundle()
            bundle.putParcelable("file", file)
            bundle.putString("fromNumber", telCode + to)
            bundle.putString("toNumber", hostPhone.toString() + "")
            bundle.putString("type", if (isFree()) "push" else "sms")
            // The row id from emitSmsImage, so the service's work refers to the row inserted
            // above.
            bundle.putString("smsId", message.id)
            SendImageService.start(activity, bundle)
        },
            { e ->
                LogUtils.w(e)
                view?.onOriginalChanged(false)
            })
    }

    /**
     * Same row layout as emitSmsImage, but it stores the text and no media. It emits the inserted
     * row so sendText can read its id.
     */
    private fun emitSmsText(
        to: String,
        toNumber: String,
        text: String,
        emitter: ObservableEmitter<MessageVO>
    ) {
        val prefix = if (free) "_Free_" else "_SMS_"
        LogUtils.i(telCode, to, toNumber, hostPhone)
        val messageVO = PingMeApplication.getInstance().messageDaoManager.insertMessageWithoutMedia(
            -1,
            prefix,
            telCode,
            to,
            toNumber,
            hostPhone,
            "",
            hostPhone,
            System.currentTimeMillis(),
            text,
            free,
            true,
            17,
            false, false, "", "", ""
        )
        emitter.onNext(messageVO)
    }

    /**
     * The chain inserts the row, then records its id and flags the view on the main thread. It
     * then sends through the model on an io thread and, on success, writes a new status and the
     * response time to the row, or on failure a different status. Blank text or a detached view
     * returns before anything is stored.
     */
    fun sendText(to: String, text: String) {
        if (!isViewAttached || FormatUtils.isEmptyText(text)) {
            return
        }
        val safeTo = if (to.startsWith(telCode)) to.removePrefix(telCode) else to
        val toNumber = telCode + safeTo
        // Shared by the map, doOnNext and doOnError steps. map sets it before flatMap sends, so
        // the later status updates target the row that was just inserted.
        var smsId = ""
        val observable =
            Observable.create { emitter: ObservableEmitter<MessageVO> ->
                emitSmsText(
                    safeTo,
                    toNumber,
                    text,
                    emitter
                )
            }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map { messageVO ->
                    smsId = messageVO.id
                    // Runs on the main thread because of the observeOn above, so the view can be
                    // touched here.
                    view?.onOriginalChanged(true)
                    smsId
                }
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap { messageModel.sendSms(text, hostPhone, toNumber, if (isFree()) "push" else "sms", it) }
                .doOnNext { response ->
                    PingMeApplication.getInstance().messageDaoManager.updateStatusAndTime(
                        smsId,
                        18, response.time
                    )
                }
                .doOnError {
                    // Runs for an error from any step above, including the network send, before
                    // onSendError receives it.
                    PingMeApplication.getInstance().messageDaoManager.updateStatus(
                        smsId,
                        16
                    )
                }
        // Success clears the view flag here, and failures clear it in onSendError, so every path
        // resets it.
        activity.subscribeAutoReset("sendMessage", observable, {
            view?.onOriginalChanged(false)
        }, { e ->
            onSendError(e)
        }, true)
    }

    private fun onSendError(e: Throwable) {
        view?.onError(e)
        view?.onOriginalChanged(false)
    }

    /**
     * Shows nothing unless SendMessageActivity is on top and this activity isn't finishing. Return
     * codes 300002 and 400001 get a titled dialog with retry and recharge buttons. Any other code
     * gets a one-button dialog that shows the message.
     */
    private fun showApiFailure(exception: ApiFailureException) {
        val topActivityName = AppSystemUtils.isClassNameOnTop(SendMessageActivity::class.java.simpleName)
        if (!topActivityName) {
            return
        }
        if (!activity.isFinishing) {
            if (exception.returnCode != 300002 && exception.returnCode != 400001) {
                val builder = CustomDialogBuilder(activity)
                    .setIcon(R.mipmap.D1)
                    .setMessage(exception.message)
                    .setPositiveButton { dialog, which ->
                        onDismissClick(
                            dialog,
                            which
                        )
                    }
                builder.create().show()
            } else {
                CustomDialogBuilder(activity)
                    .setIcon(R.mipmap.E1)
                    .setTitle(ResourceUtils.getStringById(R.string.l2))
                    .setMessage(exception.message)
                    .setPositiveButton(R.string.sa) { dialog, which ->
                        onRetryClick(
                            dialog,
                            which
                        )
                    }
                    .setNegativeButton(R.string.s5) { dialog, which ->
                        onRechargeClick(
                            dialog,
                            which
                        )
                    }
                    .create().show()
            }
        }
    }

    private fun onRetryClick(dialog: DialogInterface, which: Int) {
        view?.showLoading()
    }

    /**
     * Dismisses the dialog before opening RechargeActivity with the R.string.sa text as its
     * argument.
     */
    private fun onRechargeClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        RechargeActivity.start(activity, ResourceUtils.getStringById(R.string.sa))
    }

    /**
     * Shown only while SendMessageActivity is on top. It displays result.content with one button
     * that opens result.link through onOpenLinkClick and a second button with no listener.
     */
    private fun showFirstTollFreeDialog(exception: FirstTollFreeMsgException) {
        val topActivityName =
            AppSystemUtils.isClassNameOnTop(SendMessageActivity::class.java.simpleName)
        if (!topActivityName) {
            return
        }
        LogUtils.w(exception)
        val builder = MessageDialogBuilder(activity)
            .setMessageText(exception.result.content)
            .setPositiveButton(R.string.L8, { dialog, which ->
                onOpenLinkClick(
                    exception,
                    dialog,
                    which
                )
            }, false)
            .setNegativeButton(R.string.sa, null)
        builder.create().show()
    }

    private fun onDismissClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onOpenLinkClick(
        exception: FirstTollFreeMsgException,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        AppSystemUtils.openUrl(activity, exception.result.link)
    }

    /**
     * Deletes the row by id and emits a placeholder object only so the chain in
     * deleteChatHistoryItem moves on. The emitted value itself is ignored.
     */
    private fun deleteMessageRecord(message: MessageVO, emitter: ObservableEmitter<Any>) {
        val smsId = message.id
        PingMeApplication.getInstance().messageDaoManager.deleteMessage(smsId)
        emitter.onNext(Any())
    }

    /**
     * Same top-activity and isFinishing checks as showApiFailure, with a fixed string resource
     * instead of the exception's message.
     */
    private fun showNoNetworkDialog(exception: NoConnectedNetworkException) {
        val topActivityName =
            AppSystemUtils.isClassNameOnTop(SendMessageActivity::class.java.simpleName)
        if (!topActivityName) {
            return
        }
        if (!activity.isFinishing) {
            val builder = CustomDialogBuilder(activity)
                .setIcon(R.mipmap.D1)
                .setMessage(R.string.va)
                .setPositiveButton { dialog, which ->
                    onDismissNetwork(
                        dialog,
                        which
                    )
                }
            builder.create().show()
        }
    }

    private fun onDismissNetwork(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Doesn't check view attachment. applyHostPhone may overwrite telCode with the first code
     * listed for the new host phone.
     */
    fun selectHostPhone(hostPhone: String) {
        this.hostPhone = hostPhone
        applyHostPhone()
    }

    /**
     * While detached the call is ignored and telCode stays as it was. Otherwise the view gets a
     * CountryInfo whose only field set is the tel code.
     */
    fun selectTelCode(telCode: String) {
        if (!isViewAttached) {
            return
        }
        this.telCode = telCode
        val info = CountryInfo()
        info.telCode = telCode
        view?.onCountrySelected(info)
    }

    /**
     * Deletes the local row first. It then builds the conversation key from to with composeNumber
     * and asks the model's getMessageAt for that key and position. The result goes to the view
     * through onMessageAdded, and errors are only logged.
     */
    fun deleteChatHistoryItem(position: Int, message: MessageVO, to: String) {
        if (!isViewAttached) {
            return
        }
        val observable =
            Observable.create { emitter: ObservableEmitter<Any> -> deleteMessageRecord(message, emitter) }
                .map { composeNumber(to) }
                .flatMap { messageModel.getMessageAt(it, position) }
        activity.subscribeAutoReset(
            "deleteChatRoomHistoryItem",
            observable,
            { message1 -> onMessageDeleted(message1) },
            { e -> Logger.e(e) },
            true
        )
    }

    private fun onMessageDeleted(message: MessageVO) {
        view?.onMessageAdded(message)
    }

    /**
     * Any throwable from unregistering is caught and only its message is logged.
     */
    fun unregisterReceiver2() {
        try {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PingMeApplication.getInstance())
                .unregisterReceiver(receiver)
        } catch (e: Throwable) {
            LogUtils.i(e.message)
        }
    }

    /**
     * Replaces phoneMap, rebuilds phoneList from its keys and selects the first key as host phone
     * when there is one. If the map is empty, hostPhone keeps its old value and applyHostPhone
     * then reports it with an empty code.
     */
    fun fetchHostPhones() {
        if (!isViewAttached) {
            return
        }
        activity.subscribeDefault("getHostPhoneList", messageModel.getMelteRexMap(free), {
            this.phoneMap = it
            LogUtils.w(it)
            phoneList = it.keys.toList()
            if (phoneList.isNotEmpty()) {
                hostPhone = phoneList[0]
            }
            applyHostPhone()
        }, { e -> Logger.e(e) })
    }

    /**
     * Leading "+": every "+" is removed and the account's own telCode is stripped, so "+447700"
     * with telCode "44" stores "447700" and shows "7700". If the account has no telCode, the
     * presenter's telCode is stripped when it prefixes the number. Otherwise the number is shown
     * as is. Only the first case changes the account.
     */
    fun normalizePhone(account: AccountInfo) {
        if (account.phone.startsWith("+")) {
            account.phone = account.phone.replace("+", "")
            val safeTo = account.phone.removePrefix(account.telCode)
            view?.setPhoneNumber(safeTo)
        } else if (TextUtils.isEmpty(account.telCode)) {
            if (account.phone.startsWith(telCode)) {
                val safeTo = account.phone.removePrefix(telCode)
                view?.setPhoneNumber(safeTo)
            } else {
                view?.setPhoneNumber(account.phone)
            }
        } else {
            view?.setPhoneNumber(account.phone)
        }
    }

    fun currentHostPhone(): String {
        return hostPhone
    }

    fun currentPhoneList(): List<String> {
        return phoneList
    }

    /**
     * Builds the history key in emitHistoryKey and asks the model for that page of messages.
     * Unlike most entry points, it has no attachment check.
     */
    fun fetchChatHistory(from: String, pageNo: Int, original: Boolean) {
        val sourceObservable =
            Observable.create { emitter: ObservableEmitter<String> ->
                emitHistoryKey(
                    from,
                    emitter
                )
            }
        val observable = sourceObservable.flatMap { messageModel.getMessages(it, pageNo, original) }
        activity.subscribeDefault("getChatRoomHistory", observable, { list ->
            view?.onMessagesLoaded(list)
        }, { e -> Logger.e(e) })
    }

    /**
     * Unlike composeNumber, telCode is added only when the number doesn't already start with it.
     * With telCode "44", host "123" in SMS mode, both "7700" and "447700" give "447700_SMS_123".
     */
    private fun emitHistoryKey(myNumber: String, emitter: ObservableEmitter<String>) {
        val safeFrom = if (myNumber.startsWith(telCode)) myNumber else telCode + myNumber
        val prefix = if (free) "_Free_" else "_SMS_"
        emitter.onNext(safeFrom + prefix + hostPhone)
    }

    /**
     * The result sets telCode through onCountryInfo, replacing any code that applyHostPhone chose
     * earlier.
     */
    fun fetchCountryInfo() {
        if (!isViewAttached) {
            return
        }
        activity.subscribeDefault("getCountryInfo", messageModel.getCountryInfo(),
            { info -> onCountryInfo(info) },
            { e -> Logger.e(e) })
    }

    private fun onCountryInfo(info: CountryInfo) {
        telCode = info.telCode
        view?.onCountrySelected(info)
    }

    /**
     * Does nothing in free mode or when detached. Otherwise loading stays up until the model call
     * ends either way, and only errors are shown.
     */
    fun deleteMessage(message: MessageVO) {
        if (!isViewAttached || free) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault("deleteMessage",
            messageModel.uploadSmsMessage(message),
            { data -> onDeleteResult(data) },
            { e -> onDeleteError(e) })
    }

    private fun onDeleteError(e: Throwable) {
        view?.hideLoading()
        view?.onError(e)
    }

    private fun onDeleteResult(data: VerificationVO?) {
        view?.hideLoading()
    }

    /**
     * Both results and error texts go back with position so the view can match them to a list row.
     * The 200101 argument is passed to subscribeDefault unchanged.
     */
    fun speechToText(url: String, language: String, position: Int) {
        if (!isViewAttached) {
            return
        }
        activity.subscribeDefault(
            "speechToText", messageModel.convertSpeechToText(url, language),
            { info -> onSpeechResult(position, info) },
            { e -> onSpeechError(url, position, e) },
            200101
        )
    }

    /**
     * Only an ApiFailureException produces a result, with the error message as its text and the
     * original url. Any other error is dropped without reaching the view.
     */
    private fun onSpeechError(url: String, position: Int, e: Throwable) {
        if (e is ApiFailureException) {
            val speech = SpeechToTextVO()
            speech.text = e.message.toString()
            speech.url = url
            view?.onSpeechToTextResult(speech, position)
        }
    }

    private fun onSpeechResult(position: Int, speechToTextVO: SpeechToTextVO) {
        view?.onSpeechToTextResult(speechToTextVO, position)
    }

    // Conversation key: tel code, number, channel marker and host phone
    fun composeNumber(from: String): String {
        // telCode is always prepended, e.g. telCode "1", from "5551234", free, host "999" gives
        // "15551234_Free_999".
        val prefix = if (free) "_Free_" else "_SMS_"
        return telCode + from + prefix + hostPhone
    }

    /**
     * Registers the receiver for the four service actions on the application's
     * LocalBroadcastManager. unregisterReceiver2 undoes this.
     */
    fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.allanex.service.send_message_success")
        filter.addAction("com.allanex.service.first_toll_free_failure_error")
        filter.addAction("com.allanex.service.api_failure_exception")
        filter.addAction("com.allanex.service.no_connected_network_exception")

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PingMeApplication.getInstance())
            .registerReceiver(receiver, filter)
    }

    /**
     * Returns the codes listed for the current host phone, or a new empty list when hostPhone
     * isn't a key of phoneMap.
     */
    fun getSmsTelCodes(): List<String> {
        if (phoneMap.containsKey(hostPhone)) {
            return phoneMap[hostPhone]!!
        }
        return ArrayList()
    }
}
