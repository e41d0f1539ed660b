/*
 * Receives Firebase Cloud Messaging pushes and uploads refreshed push tokens. onMessageReceived
 * first drops any message whose "messageId" is empty or rejected by
 * cacheDaoManager.recordMessageId. Messages with a notification part are rebroadcast inside the
 * app. Data-only messages are routed by their "type" key. Call types start or cancel incoming
 * calls through AppInCallActivity and UMessageService. The "notification" type stores an SMS, free
 * message or voicemail through messageDaoManager and then posts an event for it. onNewToken
 * uploads the new token on an IO thread, but only if the user session reports the user as
 * registered.
 */
package com.allanex.service

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.AppInCallActivity
import com.allanex.utils.CallMessageHandler
import com.allanex.utils.FormatUtils
import com.allanex.utils.NotificationHelper
import io.reactivex.Observable
import logging.Logger

class FMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        LogUtils.i("Firebase")
        try {
            val notification = message.notification
            val data = message.data
            val messageId = data["messageId"]
            // Processing goes on only when recordMessageId returns true for this id, so a repeated
            // id can be filtered out before any side effect. The !! is reached only after
            // isEmptyText has rejected null.
            if (!FormatUtils.isEmptyText(messageId) && PingMeApplication.instance.cacheDaoManager.recordMessageId(messageId!!)) {
                // The branches exclude each other. A message that carries both a notification and
                // data is only broadcast, and its data is not routed below.
                if (null != notification) {
                    try {
                        val intent = Intent()
                        intent.action = "com.allanex.service.FMessageService.messageReceivedAction"
                        // Limiting the broadcast to this package keeps the parcelled RemoteMessage
                        // inside the app.
                        intent.setPackage(PingMeApplication.instance.packageName)
                        val bundle = Bundle()
                        bundle.putParcelable("message", message)
                        intent.putExtras(bundle)
                        super.sendBroadcast(intent)
                    } catch (ex: Exception) {
                        // A failed broadcast is logged here, so the outer handler never sees it.
                        Logger.e(ex)
                    }
                } else if (data.isNotEmpty()) {
                    Logger.i("收到消息")
                    Logger.d(JSON.toJSONString(message))

                    // A missing, empty or unknown type matches no branch, and the message is
                    // dropped without further work.
                    val type = data["type"]
                    if (!FormatUtils.isEmptyText(type)) {
                        when (type) {
                            "callMelteRex" -> {
                                // run is inline and takes UMessageService as receiver, so
                                // isMessageExpired, scheduleCallCancel and handleCallCancel
                                // resolve on it. The return inside is non-local and leaves
                                // onMessageReceived itself.
                                UMessageService.run {
                                    // A missing "time" key makes !! throw; the outer catch logs it
                                    // and the message is dropped.
                                    if (isMessageExpired(data["time"]!!)) return
                                    val action = data["action"]
                                    if (action=="call"){
                                        // The only difference from the "freeCall" branch is the
                                        // final false argument. Each key used must be present, or
                                        // !! throws before any call starts.
                                        if (AppInCallActivity.startIncomingCall(
                                            data["callId"]!!,
                                            data["destNumber"]!!,
                                            data["destTelCode"]!!,
                                            data["callerNumber"]!!,
                                            data["callerName"]!!,
                                            data["callerTelCode"]!!,
                                            data["callerCountryCode"]!!,
                                            data["destCountryCode"]!!,
                                           false
                                        )) {
                                            // This step and the cancel timer run only when
                                            // startIncomingCall returns true, so a call it refuses
                                            // gets no follow-up handling.
                                            CallMessageHandler.onIncomingCall()
                                            scheduleCallCancel(data["callId"]!!)
                                        }
                                    }else if (action == "cancel"){
                                        handleCallCancel(
                                            data["callId"]!!,
                                            data["callerName"]!!,
                                            data["callerNumber"]!!,
                                            data["callerTelCode"]!!,
                                            data["callerCountryCode"]!!,
                                        )
                                    }
                                }
                            }
                            "freeCall" -> {
                                UMessageService.run {
                                    // The same expiry check and the same call/cancel handling as
                                    // above, except that startIncomingCall receives true.
                                    if (isMessageExpired(data["time"]!!)) return
                                    val action = data["action"]
                                    if (action == "call"){
                                        if (AppInCallActivity.startIncomingCall(
                                            data["callId"]!!,
                                            data["destNumber"]!!,
                                            data["destTelCode"]!!,
                                            data["callerNumber"]!!,
                                            data["callerName"]!!,
                                            data["callerTelCode"]!!,
                                            data["callerCountryCode"]!!,
                                            data["destCountryCode"]!!,
                                            true
                                        )) {
                                            CallMessageHandler.onIncomingCall()
                                            scheduleCallCancel(data["callId"]!!)
                                        }
                                    }else if (action == "cancel"){
                                        handleCallCancel(
                                            data["callId"]!!,
                                            data["callerName"]!!,
                                            data["callerNumber"]!!,
                                            data["callerTelCode"]!!,
                                            data["callerCountryCode"]!!,
                                        )
                                    }
                                }

                            }
                            "notification" -> {
                                // A missing msgType returns from the whole method; the next check
                                // also skips an empty value.
                                val msgType = data["msgType"] ?: return
                                if (!FormatUtils.isEmptyText(msgType)) {
                                    when (msgType) {
                                        "verificationCode" -> {
                                            // A val can be assigned inside the run lambda because
                                            // run is inline and its contract guarantees the block
                                            // executes exactly once.
                                            val messageVO: MessageVO?

                                            UMessageService.run {
                                                // The presence of "media" selects the DAO method.
                                                // With no media the message goes to
                                                // insertMessageWithoutMedia; otherwise
                                                // insertParsedMessage also receives the media
                                                // string.
                                                messageVO = if (FormatUtils.isEmptyText(
                                                        data["media"]
                                                    )
                                                ) {
                                                    PingMeApplication.instance.messageDaoManager.insertMessageWithoutMedia(
                                                        data["smsId"]!!.toLong(),
                                                        "_SMS_",
                                                        data["fromTelCode"]?:"",
                                                        data["fromPhone"]?:"",
                                                        data["fromNumber"]?:"",
                                                        data["toTelCode"]?:"",
                                                        data["toPhone"]?:"",
                                                        data["toNumber"]?:"",
                                                        FormatUtils.parseDateTime(FormatUtils.utcToLocal(data["time"]!!)),
                                                        data["text"]?:"",
                                                        false,
                                                        false,
                                                        2,
                                                        "YES" == data["isSystemNotice"],
                                                        false,
                                                        msgType,
                                                        data["highlightText"] ?: "",
                                                        data["highlightTarget"] ?: ""
                                                    )
                                                } else {
                                                    PingMeApplication.instance.messageDaoManager.insertParsedMessage(
                                                        data["smsId"]!!.toLong(),
                                                        "_SMS_",
                                                        data["fromTelCode"]?:"",
                                                        data["fromPhone"]?:"",
                                                        data["fromNumber"]?:"",
                                                        data["toTelCode"]?:"",
                                                        data["toPhone"]?:"",
                                                        data["toNumber"]?:"",
                                                        FormatUtils.parseDateTime(FormatUtils.utcToLocal(data["time"]!!)),
                                                        data["text"]?:"",
                                                        data["media"]!!,
                                                        false,
                                                        false,
                                                        2,
                                                        "YES" == data["isSystemNotice"],
                                                        false,
                                                        msgType,
                                                        data["highlightText"] ?: "",
                                                        data["highlightTarget"] ?: ""
                                                    )
                                                }
                                            }

                                            // If the insert returned null, !! throws into the
                                            // outer catch and no event is posted.
                                            UMessageService.postVerificationMessage(
                                                messageVO!!
                                            )
                                        }
                                        else -> {
                                            val link = data["link"]
                                            // Defaulting to "-1" means a missing linkType never
                                            // matches 0. A non-numeric value throws in toInt and
                                            // ends processing through the outer catch.
                                            val linkType = data["linkType"]?:"-1"
                                            if (linkType.toInt()==0 && link=="dataPlansPage"){
                                                NotificationHelper.showDataPlanNotification(data["text"]?:"")
                                                // A data-plan link only raises a notification;
                                                // nothing is stored and no message event is posted.
                                                return
                                            }

                                            // Example mapping: push with isSystemNotice "YES"
                                            // gives _SMS_, push without it gives _Free_, and sms
                                            // or voicemail gives _SMS_. Any other msgType leaves
                                            // the value empty.
                                            var msgSource = ""
                                            // non-system push messages are stored as free messages
                                            if ("push" == msgType) {
                                                if ("YES" == data["isSystemNotice"]) {
                                                    msgSource = "_SMS_"
                                                } else {
                                                    msgSource = "_Free_"
                                                }
                                            } else if ("sms" == msgType) {
                                                msgSource = "_SMS_"
                                            } else if ("voicemail" == msgType) {
                                                msgSource = "_SMS_"
                                            }
                                            // An empty source means the msgType was not
                                            // recognised, so nothing is inserted or posted.
                                            if (!FormatUtils.isEmptyText(msgSource)) {
                                                var messageVO: MessageVO?

                                                UMessageService.run {
                                                    messageVO = if (FormatUtils.isEmptyText(
                                                            data["media"]
                                                        )
                                                    ) {
                                                        PingMeApplication.instance.messageDaoManager.insertMessageWithoutMedia(
                                                            data["smsId"]!!.toLong(),
                                                            msgSource,
                                                            data["fromTelCode"]?:"",
                                                            data["fromPhone"]?:"",
                                                            data["fromNumber"]?:"",
                                                            data["toTelCode"]?:"",
                                                            data["toPhone"]?:"",
                                                            data["toNumber"]?:"",
                                                            FormatUtils.parseDateTime(FormatUtils.utcToLocal(data["time"]!!)),
                                                            data["text"]?:"",
                                                            "_Free_" == msgSource,
                                                            false,
                                                            2,
                                                            "YES" == data["isSystemNotice"],
                                                            "voicemail" == msgType,
                                                            msgType,
                                                            data["highlightText"] ?: "",
                                                            data["highlightTarget"] ?: ""
                                                        )
                                                    } else {
                                                        PingMeApplication.instance.messageDaoManager.insertParsedMessage(
                                                            data["smsId"]!!.toLong(),
                                                            msgSource,
                                                            data["fromTelCode"]?:"",
                                                            data["fromPhone"]?:"",
                                                            data["fromNumber"]?:"",
                                                            data["toTelCode"]?:"",
                                                            data["toPhone"]?:"",
                                                            data["toNumber"]?:"",
                                                            FormatUtils.parseDateTime(FormatUtils.utcToLocal(data["time"]!!)),
                                                            data["text"]?:"",
                                                            data["media"]!!,
                                                            "_Free_" == msgSource,
                                                            false,
                                                            2,
                                                            "YES" == data["isSystemNotice"],
                                                            "voicemail" == msgType,
                                                            msgType,
                                                            data["highlightText"] ?: "",
                                                            data["highlightTarget"] ?: ""
                                                        )
                                                    }

                                                }

                                                // The event is posted only after the insert, so
                                                // listeners receive the stored MessageVO.
                                                UMessageService.postMessageEvent(
                                                    messageVO!!
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (ex: Exception) {
            // Exceptions from !!, toLong, toInt and the DAO calls all end here and are logged
            // rather than propagated to the messaging service.
            Logger.e(ex)
        }
    }

    /**
     * A new token is uploaded only for a registered user. An unregistered user leads to a logged
     * error and no upload.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.i("fire base new token")
        // The isRegistered check runs when the chain is subscribed, so it runs on the IO scheduler
        // and not on the caller's thread.
        val observable: Observable<Boolean> =
            Observable.create { e ->
                e.onNext(
                    PingMeApplication.instance.userSessionManager.isRegistered()
                )
            }

        // Throwing inside flatMap turns into an onError signal, which reaches the error consumer
        // below instead of crashing.
        val observable2 = observable.flatMap { aBoolean ->
            if (aBoolean) {
                // The token is sent with three empty strings as the remaining arguments.
                PingMeApplication.instance.domain.uploadPushTokens(token, "", "", "")
            } else {
                throw IllegalStateException("not register")
            }
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())

        // Success and failure are both only logged; the result is not retried or stored.
        observable2.subscribe({ Logger.d("onNewToken") }) { throwable ->
            Logger.e(
                throwable
            )
        }
    }
}
