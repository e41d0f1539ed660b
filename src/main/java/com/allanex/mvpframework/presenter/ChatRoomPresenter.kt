/*
 * Backs a chat room screen for one conversation. The room is keyed by the sender's and receiver's
 * tel codes and numbers plus a free or SMS flag. Messages are loaded and paged from MessageModel
 * and shown through ChatRoomView. For SMS rooms it also pulls remote dialog pages month by month,
 * recording in a cached ChatRoomInfo per room the time range already fetched. Texts and images are
 * first stored as local rows and then sent, and image-send results come back as local broadcasts.
 * registerReceiver must run before sending images so those broadcasts arrive, and stopService
 * unregisters it again.
 */
package com.allanex.mvpframework.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.android.schedulers.AndroidSchedulers
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.ChatRoomInfo
import com.allanex.been.DialogListVO
import com.allanex.been.ImageMediaVO
import com.allanex.been.SpeechToTextVO
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.MessageModel
import com.allanex.service.SendImageService
import com.allanex.ui.activity.ChatRoomActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.NotificationHelper2
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import exceptions.ApiException as ApiFailureException
import exceptions.FirstTollFreeMsgException
import exceptions.NoConnectedNetworkException
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import logging.Logger
import mvpview.ChatRoomView
import io.reactivex.schedulers.Schedulers

/**
 * Holds both sides of the conversation as tel code plus number and as a full number; free selects
 * the "_Free_"/"push" path over "_SMS_"/"sms", and systemNotice marks a system notice room.
 */
class ChatRoomPresenter(
        activity: BaseActivity,
        private val fromTelCode: String,
        private val fromNumber: String,
        private val otherFullNumber: String,
        private val toTelCode: String,
        private val toNumber: String,
        private val ownFullNumber: String,
        val free: Boolean,
        val systemNotice: Boolean) : Presenter<ChatRoomView>(activity) {

    /**
     * All message reads, remote dialog fetches, sends and profile calls go through this model.
     */
    val model = MessageModel()

    /**
     * Paging cursor for getDialogList, taken from the last page's nextStartTime; empty means the
     * next request starts at the beginning of the month held in ym.
     */
    private var startTime: String = ""

    /**
     * Month that getDialogList is paging through; empty until the first call resolves one, then
     * kept between calls.
     */
    private var ym = ""

    /**
     * The notification id is the hash of the same string roomId builds, so each conversation gets
     * its own id; system notice rooms share one id derived from a string resource plus " Team".
     */
    init {
        if (!systemNotice) {
            NotificationHelper2.setNotificationId(
                    StringBuffer(fromTelCode).append(fromNumber).append(if (free) "_Free_" else "_SMS_").run {
                        append(toTelCode).append(toNumber)
                    }.toString().hashCode()
            )
        } else {
            NotificationHelper2.setNotificationId(
                    ResourceUtils.getStringById(R.string.K8).plus(" Team").hashCode()
            )
        }
    }

    /**
     * Fills gaps in SMS history before the message at timeStamp, then reloads page 0 into the
     * view. tag1 is that time in UTC, and tag2 and tag3 are the cached start and end times. Any
     * failure, including the stop thrown by getLostHistory, is only logged.
     */
    private fun loadHistoryList(force: Boolean, timeStamp: Long) {
        activity.subscribeDefault(
                "checkHistoryList",
                Observable.create<ZipVO> {
                    val chatRoomInfo = PingMeApplication.getInstance().cacheDaoManager.getChatRoomInfo(roomId)
                    val tag1 = FormatUtils.convertToUtc(FormatUtils.formatDateTime(timeStamp))
                    val tag2 = chatRoomInfo.startTime
                    val tag3 = chatRoomInfo.endTime

                    it.onNext(
                            ZipVO().apply {
                                this.tag1 = tag1
                                this.tag2 = tag2
                                this.tag3 = tag3
                            }.also {
                                LogUtils.w(it)
                            }
                    )
                }.flatMap {
                    // The backfill starts at the month of tag1 with no cursor, and it is forced
                    // when the caller asks or when the room has no cached start time yet.
                    getLostHistory(
                            it,
                            model.toYearMonth(it.tag1),
                            "",
                            force || FormatUtils.isEmptyText(it.tag2)
                    )
                }.doOnNext {
                    LogUtils.w(it)

                    // Overwrites the cached record so its start becomes tag1 and its end stays
                    // tag3; on later calls tag2 is set, so only the caller's flag can force a
                    // backfill.
                    PingMeApplication.getInstance().cacheDaoManager.saveChatRoomInfo(
                            ChatRoomInfo().apply {
                                roomId = this@ChatRoomPresenter.roomId
                                startTime = it.tag1
                                endTime = it.tag3
                            }
                    )
                }.flatMap {
                    model.getMessages(roomId, 0, true)
                },

                        onNext = {
                    getView()?.onNewMessagesLoaded(it)
                },

                        onError = {
                    Logger.e(it)
                }
        )
    }

    /**
     * Produces the next non-empty remote dialog page for the room, advancing ym and startTime as
     * it goes and storing the reached end time in ChatRoomInfo. It calls itself again while pages
     * have no messages.
     */
    private fun getDialogList(): Observable<DialogListVO> =
            Observable.create<String> {
                it.onNext(PingMeApplication.getInstance().cacheDaoManager.getChatRoomInfo(roomId).endTime)
            }.map {
                LogUtils.i("it $it mYm $ym mStartTime $startTime")

                // On the first call (ym empty) the month comes from the cached endTime, or from
                // model.getLastYm when that is empty too. Once ym is set, an empty cursor gives
                // model.formatTime(ym); a set cursor uses the month of a non-empty cached endTime,
                // otherwise ym.
                when {
                    FormatUtils.isEmptyText(ym) && FormatUtils.isEmptyText(it) -> {
                        ""
                    }

                    FormatUtils.isEmptyText(startTime) && !FormatUtils.isEmptyText(ym) -> {
                        model.formatTime(ym)
                    }

                    !FormatUtils.isEmptyText(it) -> {
                        model.toYearMonth(it)
                    }

                    else -> {
                        ym
                    }
                }
            }.flatMap {
                LogUtils.i("it $it")

                when {
                    !FormatUtils.isEmptyText(it) -> {
                        Observable.just(it)
                    }

                    else -> {
                        model.getLastYm(roomId)
                    }
                }
            }.map {
                // Month strings are compared lexically, so both sides must share one fixed-width
                // format. Throwing here ends the chain, and loadDialogList then reports a failed
                // refresh with an empty list.
                if (it < FormatUtils.shiftMonth(FormatUtils.utcNowString, 4)) {
                    throw IllegalArgumentException("$it out of the range of the SQL db which storing the sms")
                }

                // The month goes out as tag1 and the current cursor as tag2 for the dialog
                // request.
                ZipVO().apply {
                    ym = it

                    tag1 = ym
                    tag2 = startTime
                }.also {
                    LogUtils.w(it)
                }
            }.flatMap {
                LogUtils.i("mToTelCode $toTelCode mToNumber $toNumber mOwnFullNumber $ownFullNumber mFromTelCode $fromTelCode mFromNumber $fromNumber mOtherFullNumber $otherFullNumber tag1 ${it.tag1} tag2 ${it.tag2}")

                model.getDialogList(
                        toTelCode = toTelCode,
                        toNumber = toNumber,
                        ownFullNumber = ownFullNumber,
                        fromTelCode = fromTelCode,
                        fromNumber = fromNumber,
                        otherFullNumber = otherFullNumber,
                        ym = it.tag1,
                        startTime = it.tag2
                )
            }.map {
                LogUtils.w(it)

                // Keeps the page's cursor so the next call continues from where this page ended.
                this.startTime = it.nextStartTime

                PingMeApplication.getInstance().cacheDaoManager.getChatRoomInfo(roomId).apply {
                    LogUtils.w(this)

                    // The cached endTime moves to the last dialog item's date. For an empty page
                    // it moves to the cursor, or, with no cursor, to the last second of the month
                    // built by nextMonthEndTime.
                    when {
                        it.dialogList.isEmpty() -> {
                            when {
                                // Qualified because ChatRoomInfo has its own startTime, which the
                                // bare name would refer to inside apply.
                                FormatUtils.isEmptyText(this@ChatRoomPresenter.startTime) -> {
                                    endTime = nextMonthEndTime(ym + "-01 00:00:00")
                                }

                                else -> {
                                    endTime = this@ChatRoomPresenter.startTime
                                }
                            }
                        }

                        else -> {
                            endTime = it.dialogList.get(it.dialogList.size - 1).date
                        }
                    }

                    LogUtils.w(this)

                    PingMeApplication.getInstance().cacheDaoManager.saveChatRoomInfo(this)
                }

                it
            }.flatMap { it ->
                LogUtils.w(it)

                // Pages are judged empty by messageList, not dialogList. An empty page re-runs the
                // whole chain with the updated cursor, month and record, so the walk stops only on
                // a page with messages or an error.
                if (it.messageList.isEmpty()) getDialogList() else Observable.just(it)
            }

    /**
     * Recursively fetches remote dialog pages for month ym from cursor startTime until enough
     * local messages exist or the cached start is reached. It emits the unchanged zipVO when done.
     */
    private fun getLostHistory(
            zipVO: ZipVO,
            ym: String,
            startTime: String,
            force: Boolean
    ): Observable<ZipVO> {
        // Forced runs count the local page 0 messages, and unforced runs use -1 so only the
        // time-range check below decides.
        return Observable.create<Boolean> {
            it.onNext(force)
        }.flatMap {
            if (it) {
                model.getMessages(roomId, 0, true).map { it.size }
            } else {
                Observable.just(-1)
            }
        }.map {
            // Once ym is no longer later than the shifted current month, the count becomes 100.
            // This ends the walk in the ">= 20" branch, so the loop always stops when it reaches
            // that month.
            if (ym > FormatUtils.shiftMonth(FormatUtils.getCurrentMonth(), 4)) it else 100
        }.flatMap {
            when {
                // A count of exactly one ends the chain with an error, which the caller only logs.
                it == 1 -> {
                    throw IllegalStateException("没有更前的数据了")
                }

                it >= 20 -> {
                    Observable.just(zipVO)
                }

                // For unforced runs (count -1), fetching continues only while the position is
                // still later than the cached start tag2. That position is the cursor when one
                // exists, else the end of month ym; once it is at or before tag2, the walk stops.
                // Example: tag2 falls mid-month and startTime is empty, so the month end is later
                // and a page is fetched.
                it < 0 && !((!FormatUtils.isEmptyText(startTime) && startTime > zipVO.tag2) || (FormatUtils.isEmptyText(startTime) && nextMonthEndTime(ym + "-01 00:00:00") > zipVO.tag2)) -> {
                    Observable.just(zipVO)
                }

                else -> {
                    LogUtils.i("mToTelCode $toTelCode mToNumber $toNumber mOwnFullNumber $ownFullNumber mFromTelCode $fromTelCode mFromNumber $fromNumber mOtherFullNumber $otherFullNumber")

                    model.getDialogList(
                            toTelCode = toTelCode,
                            toNumber = toNumber,
                            ownFullNumber = ownFullNumber,
                            fromTelCode = fromTelCode,
                            fromNumber = fromNumber,
                            otherFullNumber = otherFullNumber,
                            ym = ym,
                            startTime = startTime
                    ).flatMap forDRY@{
                        // A returned cursor means more pages remain in this month; with no cursor
                        // the walk moves to the month model.formatTime gives for ym.
                        if (!FormatUtils.isEmptyText(it.nextStartTime)) {
                            getLostHistory(
                                    zipVO = zipVO,
                                    ym = ym,
                                    startTime = it.nextStartTime,
                                    force = force
                            )
                        } else {
                            getLostHistory(
                                    zipVO = zipVO,
                                    ym = model.formatTime(ym),
                                    startTime = "",
                                    force = force
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one month and takes away one second, relying on Calendar's lenient rollover.
     * "yyyy-MM-01 00:00:00" becomes the last day of that month at 23:59:59, and a December input
     * rolls into the next year's January before stepping back.
     */
    private fun nextMonthEndTime(time: String): String =
            Calendar.getInstance().also {
                it.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time)
                it.set(Calendar.MONTH, it.get(Calendar.MONTH) + 1)
                it.set(Calendar.SECOND, it.get(Calendar.SECOND) - 1)
            }.run {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(this.time)
            }

    /**
     * Shows nothing unless ChatRoomActivity is on top and the activity is not finishing. Codes
     * 300002 and 400001 get a dialog whose positive button leads to recharging; every other code
     * gets a plain confirm dialog.
     */
    private fun showSendError(it: ApiFailureException) {
        if (!AppSystemUtils.isClassNameOnTop(ChatRoomActivity::class.java.simpleName)) {
            return
        }
        if (!activity.isFinishing) {
            if ((it.returnCode == 300002) or (it.returnCode == 400001)) {
                CustomDialogBuilder(activity)
                        .setIconRes(R.mipmap.E1)
                        .setTitle(ResourceUtils.getStringById(R.string.l2))
                        .setMessage(it.message)
                        .setNegativeButton(
                                R.string.sa,
                                { dialog, _ -> view?.hideLoading() }
                        )
                        .setPositiveButton(
                                R.string.s5,
                                { dialog, _ ->
                                    dialog.dismiss()
                                    // The dialog is dismissed before RechargeActivity starts, and
                                    // a string resource is passed as its argument.
                                    RechargeActivity.start(activity, ResourceUtils.getStringById(R.string.sa))
                                }
                        )
                        .create()
                        .show()
            } else {
                CustomDialogBuilder(activity)
                        .setIconRes(R.mipmap.D1)
                        .setMessage(it.message)
                        .setOnConfirmListener(
                                { dialog, _ ->
                                    dialog.dismiss()
                                }
                        )
                        .create()
                        .show()
            }

        }
    }

    /**
     * Shows the content from the exception's result; the positive button opens the result's link
     * in a browser via AppSystemUtils.
     */
    private fun showFirstTollFreeDialog(e: FirstTollFreeMsgException) {
        if (!AppSystemUtils.isClassNameOnTop(ChatRoomActivity::class.java.simpleName)) {
            return
        }
        LogUtils.w(e)

        MessageDialogBuilder(activity)
                .setMessageText(e.result.content)
                .setPositiveButton(
                        R.string.L8,
                        { dialog, which ->
                            dialog.dismiss()
                            AppSystemUtils.openUrl(activity, e.result.link)
                        },

                                false
                )
                .setNegativeButton(R.string.sa, null)
                .create()
                .show()
    }

    /**
     * The same on-top and finishing checks as showSendError guard a fixed no-network message.
     */
    private fun showNoNetworkDialog(it: NoConnectedNetworkException) {
        if (!AppSystemUtils.isClassNameOnTop(ChatRoomActivity::class.java.simpleName)) {
            return
        }
        if (!activity.isFinishing) {
            CustomDialogBuilder(activity)
                    .setIconRes(R.mipmap.D1)
                    .setMessageRes(R.string.va)
                    .setOnConfirmListener(
                            { dialog, _ -> dialog.dismiss() }
                    )
                    .create()
                    .show()
        }
    }

    /**
     * Rebuilt on each access. Example: tel code "1", number "100", free, then tel code "2", number
     * "200" gives "1100_Free_2200". The cached ChatRoomInfo and MessageModel queries use it as
     * their room key.
     */
    val roomId: String
        get() =
            "$fromTelCode$fromNumber${if (free) "_Free_" else "_SMS_"}$toTelCode$toNumber"

    /**
     * Handles the four actions set in registerReceiver. Each error action carries its exception
     * under the "com.allanex.service.exception" extra, and the cast throws if the sender put
     * another type there; a null action throws on the !! assertion.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action!!) {
                "com.allanex.service.send_message_success" -> {
                    view?.setSending(false)
                }

                "com.allanex.service.first_toll_free_failure_error" -> {
                    (intent.getSerializableExtra("com.allanex.service.exception") as FirstTollFreeMsgException).apply {
                        showFirstTollFreeDialog(this)
                    }
                }

                "com.allanex.service.api_failure_exception" -> {
                    (intent.getSerializableExtra("com.allanex.service.exception") as ApiFailureException).apply {
                        showSendError(this)
                    }
                }

                "com.allanex.service.no_connected_network_exception" -> {
                    (intent.getSerializableExtra("com.allanex.service.exception") as NoConnectedNetworkException).apply {
                        showNoNetworkDialog(this)
                    }
                }
            }
        }
    }

    /**
     * Deletes the local row, then asks the model for the message at position in this room and
     * hands it to onMessageReceived. The room key is rebuilt here in the same format as roomId.
     */
    fun deleteChatHistoryItem(position: Int, message: MessageVO) {
        if (!isViewAttached) return
        activity.subscribeAutoReset(
                "deleteChatRoomHistoryItem",
                Observable.create<Any> {
                    PingMeApplication.getInstance().messageDaoManager.deleteMessage(message.id)
                    it.onNext(Any())
                }.flatMap {
                    Observable.create<String> {
                        it.onNext(
                                "$fromTelCode$fromNumber${if (free) "_Free_" else "_SMS_"}$toTelCode$toNumber"
                        )
                    }
                }.flatMap {
                    model.getMessage(it, position)
                },

                        onNext = {
                    view?.onMessageReceived(it)
                },
                        onError = {
                    Logger.e(it)
                },

                        clearSubscription = true
        )
    }

    /**
     * Only SMS rooms do anything here: loading is shown while model.verifyMessage runs, and errors
     * reach the view. No local row is deleted here.
     */
    fun deleteMessage(message: MessageVO) {
        if (!isViewAttached) return
        if (!free) {
            view?.showLoading()
            activity.subscribeDefault(
                    "deleteMessage",
                    model.verifyMessage(message),

                            onNext = {
                        view?.hideLoading()
                    },
                            onError = {
                        view?.hideLoading()
                        view?.onError(it)
                    }
            )
        }
    }

    /**
     * pageNo -1 delivers a fresh list and -2 delivers older messages as page 0; any other value is
     * passed through as the page number. This runs on io and main threads directly, not through
     * the activity's subscribe helpers.
     */
    @SuppressLint("CheckResult")
    fun loadMessages(pageNo: Int, original: Boolean) {
        if (!isViewAttached) return
        model.getMessages(
                roomId = roomId,
                pageNo = pageNo,
                original = original
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            when (pageNo) {
                                -1 -> {
                                    view?.onNewMessagesLoaded(it)
                                }

                                -2 -> {
                                    view?.onMoreMessagesLoaded(it, 0)
                                    if (!free) {
                                        // In SMS rooms a short page forces a backfill before the
                                        // oldest shown message; for example, 12 messages gives
                                        // force true. With no messages it starts from now.
                                        loadHistoryList(
                                                it.size < 20,
                                                it.firstOrNull()?.timeStamp ?: System.currentTimeMillis()
                                        )
                                    }
                                }

                                else -> {
                                    view?.onMoreMessagesLoaded(it, pageNo)
                                }
                            }
                        },
                        { LogUtils.e(it) }
                )
    }

    /**
     * An ApiFailureException becomes a result whose text is "#Error-Notice#" plus the message, so
     * the view can show the failure at the same position. Other errors are only logged, and 200101
     * is handed to subscribeAutoReset as a return code.
     */
    fun speechToText(url: String, language: String, position: Int) {
        if (!isViewAttached) return
        activity.subscribeAutoReset(
                "speechToText",
                model.speechToText(url, language),

                onNext = {
                    view?.onSpeechToTextResult(it, position)
                },

                        onError = {
                    LogUtils.e(it)
                    when (it) {
                        is ApiFailureException -> {
                            view?.onSpeechToTextResult(
                                    SpeechToTextVO().apply {
                                        text = "#Error-Notice#${it.message}"
                                        this.url = url
                                    },
                                    position
                            )
                        }
                    }
                },

                        clearSubscription = true,

                        returnCode = intArrayOf(200101)
        )
    }

    /**
     * Free rooms have no remote dialog list, so the view immediately gets a failed refresh with an
     * empty list.
     */
    fun loadDialogList() {
        LogUtils.i("getDialogList")
        if (!isViewAttached) return

        if (!free) {
            activity.subscribeDefault(
                    "getDialogList",
                    getDialogList(),

                            onNext = {
                        view?.onMessagesRefreshed(
                                true,
                                it.messageList
                        )
                    },
                            onError = {
                        view?.onError(it)
                        view?.onMessagesRefreshed(false, arrayListOf())
                    }
            )
        } else {
            view?.onMessagesRefreshed(false, arrayListOf())
        }
    }

    fun loadProfile() {
        if (!isViewAttached) return
        // Loading is reset before the request, and both outcomes hide it again.
        view?.resetLoading()
        activity.subscribeAutoReset(
                "getProfile",
                model.getProfile(),

                onNext = {
                    view?.hideLoading()
                    view?.onProfileReceived(it)
                },
                onError = {
                    view?.hideLoading()
                    view?.onError(it)
                },

                clearSubscription = true
        )
    }

    /**
     * If the view is detached when the info arrives, the activity is cast back into the view,
     * which requires the activity to be a ChatRoomActivity. Errors are only logged.
     */
    fun initChatRoomInfo() {
        if (!isViewAttached) return
        activity.subscribeDefault(
                "initChatRoomInfo",
                model.getZipInfo(fromTelCode, fromNumber, toTelCode, toNumber, systemNotice, otherFullNumber),

                onNext = {
                    if (view == null) {
                        view = activity as ChatRoomActivity
                    }
                    view?.showAccountInfo(
                            it, free, systemNotice
                    )
                }, onError = {
            LogUtils.e(it)
        })
    }

    /**
     * Stops the image service and unregisters the receiver. Any throwable from either call is
     * logged and swallowed.
     */
    fun stopService() =
            try {
                SendImageService.LAUNCHER.stop(activity)
                LocalBroadcastManager.getInstance(PingMeApplication.getInstance()).unregisterReceiver(receiver)
            } catch (e: Throwable) {
                LogUtils.i(e.message)
            }

    /**
     * Must run before sendImage so the image service's result broadcasts reach the receiver;
     * stopService undoes it.
     */
    fun registerReceiver() {
        LocalBroadcastManager.getInstance(PingMeApplication.getInstance()).registerReceiver(
                receiver,
                IntentFilter().apply {
                    addAction("com.allanex.service.send_message_success")
                    addAction("com.allanex.service.first_toll_free_failure_error")
                    addAction("com.allanex.service.api_failure_exception")
                    addAction("com.allanex.service.no_connected_network_exception")
                })
    }

    @SuppressLint("CheckResult")
    fun sendImage(file: ImageMediaVO) {
        LogUtils.w(file)
        if (!isViewAttached) return
        // Inserts the local row for the image with its file path and the same 17 value sendSms
        // uses. A null path throws inside create, and the error handler then clears the sending
        // state.
        Observable.create<MessageVO> {
            it.onNext(
                    PingMeApplication.getInstance().messageDaoManager.insertMessage(
                            -1,
                            "${if (free) "_Free_" else "_SMS_"}",
                            fromTelCode,
                            fromNumber,
                            otherFullNumber,
                            toTelCode,
                            toNumber,
                            ownFullNumber,
                            System.currentTimeMillis(),
                            "",
                            file.path!!,
                            free,
                            true,
                            17,
                            systemNotice,
                            false,
                            "",
                            "",
                            ""
                    )
            )
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            view?.setSending(true)
                            LogUtils.w(it)
                            // SendImageService reads these keys, and smsId ties the upload to the
                            // local row just inserted. The outcome returns through the receiver's
                            // broadcasts, not through this subscription.
                            Bundle().apply {
                                putParcelable("file", file)
                                putString("fromNumber", fromTelCode + fromNumber)
                                putString("toNumber", toTelCode + toNumber)
                                putString("type", if (free) "push" else "sms")
                                putString("smsId", it.id)
                            }.run {
                                SendImageService.LAUNCHER.send(activity, this)
                            }
                        },
                        {
                            LogUtils.w(it)
                            view?.setSending(false)
                        }
                )
    }

    /**
     * Blank text is ignored. Otherwise a local row is inserted first, and after the remote send
     * its value becomes 18 with the server time on success, or 16 on error.
     */
    fun sendSms(text: String) {
        if (!isViewAttached || FormatUtils.isEmptyText(text)) {
            return
        }

        val activity = activity
        // Filled in by map from the inserted row, so doOnNext and doOnError, which run after it,
        // can update that row.
        var id = ""

        activity.subscribeAutoReset("sendMessage",
                Observable.create<MessageVO> {
                    it.onNext(
                            PingMeApplication.getInstance().messageDaoManager.insertMessageWithoutMedia(
                                    -1,
                                    "${if (free) "_Free_" else "_SMS_"}",
                                    fromTelCode,
                                    fromNumber,
                                    otherFullNumber,
                                    toTelCode,
                                    toNumber,
                                    ownFullNumber,
                                    System.currentTimeMillis(),
                                    text,
                                    free,
                                    true,
                                    17,
                                    systemNotice,
                                    false,
                                    "",
                                    "",
                                    ""
                            )
                    )
                }.observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // Runs on the main thread so setSending can touch the view; the stream
                            // then moves to computation for the network call.
                            id = it.id

                            view?.setSending(true)

                            id
                        }.observeOn(Schedulers.computation())
                        .flatMap {
                            // Sends with the local row id, with "push" for free rooms and "sms"
                            // otherwise, and with full numbers built by joining each tel code and
                            // number.
                            model.sendSms(text, toTelCode + toNumber, fromTelCode + fromNumber, if (free) "push" else "sms", it)
                        }.doOnNext {
                            LogUtils.w(it)

                            PingMeApplication.getInstance().messageDaoManager.updateStatusAndTime(id, 18, it.time)
                        }.doOnError {
                PingMeApplication.getInstance().messageDaoManager.updateStatus(id, 16)
                },

                        onNext = {
                    view?.setSending(false)
                },

                        onError = {
                    view?.onError(it)
                    view?.setSending(false)
                },

                        clearSubscription = true
        )
    }
}
