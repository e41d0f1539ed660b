/*
 * Handles push messages from the Umeng message service: the JSON "body" extra is parsed, filtered
 * by message id, and dispatched on its type. Incoming calls open the in-call screen and arm a
 * 45-second auto-cancel held in the shared cancelTask, which each new call replaces. Call
 * cancellations either store a missed-call recent entry (app in background) or broadcast a cancel
 * locally (foreground). Notification payloads are saved through the message DAO and then reach the
 * UI as EventBus events, system notifications or both. All logic sits in the companion object, so
 * other push paths can call handlePushData directly with their own pushType label, which is used
 * only in logs.
 */
package com.allanex.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.umeng.message.UmengMessageService
import com.allanex.been.Custom
import com.allanex.been.UMessageVO
import com.allanex.greendao.entry.MessageVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.AppInCallActivity
import com.allanex.ui.activity.ChatRoomActivity
import com.allanex.ui.activity.SendMessageActivity
import com.allanex.ui.activity.VerifyAppHelperActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.CallMessageHandler
import com.allanex.utils.FormatUtils
import com.allanex.utils.NotificationHelper
import com.allanex.utils.ResourceUtils
import events.MessagesLoadedEvent
import events.ReCheckMessageEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import logging.Logger
import org.greenrobot.eventbus.EventBus
import textutils.TextUtils2

/**
 * 旧推送
 */
class UMessageService : UmengMessageService() {
    /**
     * Entry point called by the push SDK for each received message; all work is delegated to the
     * static handleIntentBody.
     */
    override fun onMessage(context: Context, intent: Intent) {
        handleIntentBody(context, intent)
    }

    /**
     * Static helpers, so they can run without a service instance; cancelTask here is process-wide
     * state shared by every push path.
     */
    companion object {
        /**
         * The one pending auto-cancel for the latest incoming call; null until the first call is
         * scheduled.
         */
        private var cancelTask: ScheduledFuture<*>? = null

        /**
         * Converts the UTC time string to local, parses it to epoch millis, and treats a push as
         * expired when it is more than 300,000 ms old. Example: sent at 12:00:00, checked at
         * 12:05:01 gives 301,000 and true; exactly 12:05:00 gives 300,000, and since the test is
         * strict, false.
         */
        fun isMessageExpired(time: String): Boolean {
            LogUtils.i(System.currentTimeMillis())
            LogUtils.i(FormatUtils.parseDateTime(FormatUtils.utcToLocal(time)))
            LogUtils.i(System.currentTimeMillis() - FormatUtils.parseDateTime(FormatUtils.utcToLocal(time)))
            var isMarkTimeOutOf5Minutes = System.currentTimeMillis() - FormatUtils.parseDateTime(FormatUtils.utcToLocal(time)) > 5 * 60 * 1000 // 判断标记时间是否大于5分钟
            LogUtils.i(isMarkTimeOutOf5Minutes)
            return isMarkTimeOutOf5Minutes
        }

        /**
         * Fired by the scheduler thread when nobody acts on a call within 45 seconds; it clears
         * the call notification first.
         */
        private fun sendVoipCancel(callId: String) {
            AppSystemUtils.cancelNotification()
            val intent = Intent()
            // The ".auto" suffix lets receivers tell a timeout cancel apart from the push-driven
            // cancel that handleCallCancel sends without it.
            intent.action = "com.allanex.service.MessageService.voipCancelAction.auto"
            val bundle = Bundle()
            bundle.putString("_VOIP_CANCEL_KEY\$_", callId)
            intent.putExtras(bundle)
            // Sent through LocalBroadcastManager, so only receivers registered inside this process
            // see it.
            intent.setPackage(PingMeApplication.instance.packageName)

            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
        }

        /**
         * Any exception is caught and logged, so a malformed payload drops that one message
         * instead of crashing the service. The early returns inside the when blocks leave the
         * whole method.
         */
        fun handlePushData(data: Custom, pushType: String) {
            LogUtils.w(data)
            LogUtils.i("out",pushType)
            try {
                // A payload with an empty messageId is ignored entirely.
                if (!FormatUtils.isEmptyText(data.messageId)) {
                    // Work proceeds only when the cache DAO reports this messageId as new, so the
                    // same push delivered twice does not ring or save twice.
                    if (PingMeApplication.instance.cacheDaoManager.isNewMessage(data.messageId)) {
                        LogUtils.i("处理透传，只执行一次 in",pushType)
                        val custom = data
                        val cmd = custom.type
                        if (!FormatUtils.isEmptyText(cmd)) {
                            when (cmd) {
                                "freeCall" -> {
                                    //免费电话呼叫
                                    if(isMessageExpired(custom.time)) return

                                    // Actions other than "call" and "cancel" are ignored.
                                    when(custom.action){
                                        "call" -> {
                                            // The final argument is true for freeCall and false
                                            // for callMelteRex; that flag is the only difference
                                            // between the two branches. Playback is stopped and
                                            // the timeout is armed only if startIncomingCall
                                            // returns true.
                                            if (AppInCallActivity.startIncomingCall(custom.callId, custom.destNumber, custom.destTelCode, custom.callerNumber, custom.callerName, custom.callerTelCode, custom.callerCountryCode, custom.destCountryCode, true)) {
                                                CallMessageHandler.stopPlayback()
                                                scheduleCallCancel(custom.callId)
                                            }
                                        }

                                        "cancel" -> {
                                            // Cancellation bypasses startIncomingCall and goes
                                            // straight to the missed-call or broadcast handling.
                                            handleCallCancel(custom.callId, custom.callerName, custom.callerNumber, custom.callerTelCode, custom.callerCountryCode)
                                        }
                                    }

                                }

                                "callMelteRex" -> {
                                    //虚拟电话
                                    if(isMessageExpired(custom.time)) return

                                    when(custom.action){
                                        "call" -> {
                                            // Same flow as freeCall, with the last flag set to
                                            // false.
                                            if (AppInCallActivity.startIncomingCall(custom.callId, custom.destNumber, custom.destTelCode, custom.callerNumber, custom.callerName, custom.callerTelCode, custom.callerCountryCode, custom.destCountryCode, false)) {
                                                CallMessageHandler.stopPlayback()
                                                scheduleCallCancel(custom.callId)
                                            }
                                        }

                                        "cancel" -> {
                                            handleCallCancel(custom.callId, custom.callerName, custom.callerNumber, custom.callerTelCode, custom.callerCountryCode)
                                        }
                                    }
                                }

                                "notification" -> {
                                    //短信、录音、验证码等消息
                                    if (custom.msgType == "verificationCode") {
                                        // 验证码推送
                                        val verifyCodeMessage: MessageVO =
                                                if (!FormatUtils.isEmptyText(custom.media)) { //有附件
                                                    // Verification codes are always stored as "_SMS_"
                                                    // with the free flag false; a non-empty media field
                                                    // selects the media save path, otherwise the text
                                                    // save path.
                                                    PingMeApplication.instance.messageDaoManager.saveMediaMessage(custom.smsId, "_SMS_", custom.fromTelCode, custom.fromPhone, custom.fromNumber, custom.toTelCode, custom.toPhone, custom.toNumber, FormatUtils.parseDateTime(FormatUtils.utcToLocal(custom.time)), custom.text, custom.media, false, false, 2, custom.isSystemNotice == "YES", false, custom.msgType, custom.highlightText, custom.highlightTarget)
                                                } else {
                                                    PingMeApplication.instance.messageDaoManager.saveTextMessage(custom.smsId, "_SMS_", custom.fromTelCode, custom.fromPhone, custom.fromNumber, custom.toTelCode, custom.toPhone, custom.toNumber, FormatUtils.parseDateTime(FormatUtils.utcToLocal(custom.time)), custom.text, false, false, 2, custom.isSystemNotice == "YES", false, custom.msgType, custom.highlightText, custom.highlightTarget)
                                                }
                                        // Delivered through postVerificationMessage, which also
                                        // treats the verification helper screen as a chat-like
                                        // screen.
                                        postVerificationMessage(verifyCodeMessage)
                                    } else if (custom.linkType == 0 && custom.link == "dataPlansPage") {
                                        // A data-plan link (linkType 0, link "dataPlansPage") only
                                        // shows a notification; nothing is saved or posted on
                                        // EventBus.
                                        NotificationHelper.showDataPlanNotification(custom.text)
                                    } else {
                                        // Empty type means the msgType is not handled; any value
                                        // other than sms, voicemail or push falls through with it
                                        // empty and the message is dropped.
                                        var type = ""
                                        when (custom.msgType) {
                                            "sms" -> {
                                                //SMS
                                                type = "_SMS_"
                                            }

                                            "voicemail" -> {
                                                //语音留言
                                                type = "_SMS_"
                                            }

                                            "push" -> {
                                                //push
                                                type = if (custom.isSystemNotice == "YES") "_SMS_" else "_Free_"
                                            }

                                        }
                                        // Example: msgType "push" with isSystemNotice "NO" gives
                                        // "_Free_", so the free flag passed to the DAO is true and
                                        // the voicemail flag is false; msgType "voicemail" gives
                                        // "_SMS_" with the voicemail flag true.
                                        if (!FormatUtils.isEmptyText(type)) {
                                            val dataVO: MessageVO =
                                                    if (!FormatUtils.isEmptyText(custom.media)) { //有附件
                                                        PingMeApplication.instance.messageDaoManager.saveMediaMessage(custom.smsId, type, custom.fromTelCode, custom.fromPhone, custom.fromNumber, custom.toTelCode, custom.toPhone, custom.toNumber, FormatUtils.parseDateTime(FormatUtils.utcToLocal(custom.time)), custom.text, custom.media, type == "_Free_", false, 2, custom.isSystemNotice == "YES", custom.msgType == "voicemail", custom.msgType, custom.highlightText, custom.highlightTarget)
                                                    } else {
                                                        PingMeApplication.instance.messageDaoManager.saveTextMessage(custom.smsId, type, custom.fromTelCode, custom.fromPhone, custom.fromNumber, custom.toTelCode, custom.toPhone, custom.toNumber, FormatUtils.parseDateTime(FormatUtils.utcToLocal(custom.time)), custom.text, type == "_Free_", false, 2, custom.isSystemNotice == "YES", custom.msgType == "voicemail", custom.msgType, custom.highlightText, custom.highlightTarget)
                                                    }
                                            // Saved messages are broadcast to open screens and
                                            // refresh listeners by postMessageEvent.
                                            postMessageEvent(dataVO)
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Logged only; the push is not retried.
                Logger.logError(e)
            }
        }


        /**
         * The subscription below is not kept, so its return value is ignored and the lint check
         * for that is suppressed.
         */
        @SuppressLint("CheckResult")
        fun handleCallCancel(callId: String, callerName: String, callerNumber: String, callerTelCode: String, callerCountryCode: String) {
            // The call notification is removed whether the app is in front or not.
            AppSystemUtils.cancelNotification()
            // In the background, a missed-call entry is built from the caller fields, saved to
            // recents and notified. In the foreground, only the cancel broadcast is sent and
            // nothing is saved here.
            if (AppSystemUtils.isAppInBackground()) {
                // The recent entry is built on a new thread, then saved and notified on the main
                // thread; errors are only logged.
                Observable.create(
                        ObservableOnSubscribe { emitter: ObservableEmitter<RecentVO> ->
                            emitCallRecord(callerCountryCode, callerTelCode, callerNumber, callerName, emitter)
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ vo: RecentVO ->
                            PingMeApplication.instance.recentManager.saveRecent(vo)
                            // Shown after the recent entry is saved, keyed by the caller number
                            // and tel code.
                            NotificationHelper.showMissedCallNotification(callerNumber, callerTelCode)
                        }
                        ) { e: Throwable? -> LogUtils.e(e) }
            } else {
                // Foreground path: screens that registered for this action close the ringing call
                // themselves.
                val intent = Intent()
                intent.action = "com.allanex.service.MessageService.voipCancelAction"
                val bundle = Bundle()
                bundle.putString("_VOIP_CANCEL_KEY\$_", callId)
                intent.putExtras(bundle)
                intent.setPackage(PingMeApplication.instance.packageName)

                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PingMeApplication.instance).sendBroadcast(intent)
            }
        }

        /**
         * Builds the missed-call recent entry and emits it to the subscriber in handleCallCancel.
         * The display text depends on the number's prefix and on whether a contact name is found.
         */
        private fun emitCallRecord(callerCountryCode: String, callerTelCode: String, callerNumber: String, callerName: String, emitter: ObservableEmitter<RecentVO>) {
            val recentVo = RecentVO()
            recentVo.destCountry = callerCountryCode
            var phoneNumber: com.google.i18n.phonenumbers.Phonenumber.PhoneNumber? = null
            try {
                // Parsing uses tel code plus number with the caller country as region; on failure
                // phoneNumber stays null and the later branches fall back to raw text.
                phoneNumber = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parseAndKeepRawInput(callerTelCode + callerNumber, recentVo.destCountry)
            } catch (e: com.google.i18n.phonenumbers.NumberParseException) {
                e.printStackTrace()
            }
            // The platform "unknown name" string doubles as the "no contact found" marker when
            // compared with getContactName results.
            val defaultName = ResourceUtils.getStringById(android.R.string.unknownName)
            recentVo.name = defaultName
            var recentName: String? = null
            // && binds tighter than ||, so a number starting with "00" takes this branch at any
            // length, while "011" needs at least 12 characters; either way it is shown as
            // received.
            if (callerNumber.startsWith("00") || callerNumber.startsWith("011") && callerNumber.length >= 12) {
                recentVo.displayInCallDialer = callerNumber
            } else if (callerNumber.startsWith("+")) {
                // Contacts are read only when READ_CONTACTS is granted; otherwise the default name
                // is used and the bare number is shown.
                if (androidx.core.content.ContextCompat.checkSelfPermission(PingMeApplication.instance, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                    recentName = PingMeApplication.instance.contactManager.getContactName(callerTelCode, callerNumber)
                } else {
                    recentName = defaultName
                }
                if (recentName == defaultName) {
                    recentVo.displayInCallDialer = callerNumber
                } else {
                    recentVo.name = recentName
                    // A matched contact is shown as name on the first line and number on the
                    // second.
                    recentVo.displayInCallDialer = recentName + "\n" + callerNumber
                }
            } else if (phoneNumber != null && !FormatUtils.isEmptyText(callerTelCode)) {
                // This branch requires a parsed number and a non-empty tel code; the country code
                // shown comes from libphonenumber's parse result.
                recentName = PingMeApplication.instance.contactManager.getContactName(callerTelCode, callerNumber)
                if (recentName == defaultName) {
                    // Example: no contact match, parsed country code 44 and number "7700900123"
                    // gives "(+44) 7700900123".
                    recentVo.displayInCallDialer = "(+" + phoneNumber.countryCode + ") " + callerNumber
                } else {
                    recentVo.name = recentName
                    // When the contact lookup returns an empty name, the push's callerName is used
                    // instead, and if that is also empty only the number is shown.
                    if (TextUtils2.isEmpty(recentName)) {
                        if (TextUtils2.isEmpty(callerName)) {
                            recentVo.displayInCallDialer = "(+" + phoneNumber.countryCode + ") " + callerNumber
                        } else {
                            recentVo.displayInCallDialer = callerName + "\n(+" + phoneNumber.countryCode + ") " + callerNumber
                        }
                    } else {
                        recentVo.displayInCallDialer = recentName + "\n(+" + phoneNumber.countryCode + ") " + callerNumber
                    }
                }
            } else {
                if (phoneNumber != null && !FormatUtils.isEmptyText(callerTelCode)) {
                    recentVo.displayInCallDialer = "(+" + phoneNumber.countryCode + ") " + callerNumber
                } else {
                    // Fallback when the number did not parse or has no tel code: tel code and
                    // number are joined without a separator.
                    recentVo.displayInCallDialer = callerTelCode + callerNumber
                }
            }
            // Example: tel code "44" and number " 7700 900123 " gives phone "+44 7700900123"; with
            // an empty tel code it is " 7700900123", with a leading space.
            var phoneNum = callerNumber.trim()
            phoneNum = phoneNum.replace(" ", "")
            recentVo.phone = if (TextUtils2.isEmpty(callerTelCode)) " $phoneNum" else "+$callerTelCode $phoneNum"
            // A missed incoming call: zero duration, not outgoing, stamped with the time this
            // entry is built rather than the push time.
            recentVo.duringTime = 0L
            recentVo.setIsOutCalling(false)
            recentVo.timeStamp = System.currentTimeMillis()
            // Only one item is emitted.
            emitter.onNext(recentVo)
        }

        /**
         * Only the newest call keeps a timeout. A still-pending task for an earlier call is
         * cancelled without interrupting one already running, then replaced.
         */
        fun scheduleCallCancel(callId: String) {
            if (cancelTask != null) {
                cancelTask!!.cancel(false)
            }
            // 45 秒后自动发送取消广播
            cancelTask = PingMeApplication.instance.scheduledExecutor.schedule({ sendVoipCancel(callId) }, 45, TimeUnit.SECONDS)
        }


        fun handleIntentBody(context: Context, intent: Intent) {
            LogUtils.i("旧友盟")
            // A missing "body" extra is replaced with an empty string before parsing.
            val body = intent.getStringExtra("body") ?: ""
            // The nested body.custom object is the payload that handlePushData dispatches on;
            // "旧友盟" only labels the source in logs.
            val model = Gson().fromJson<UMessageVO>(body)
            handlePushData(model.body.custom, "旧友盟")
        }

        /**
         * Every call posts the message itself, then MessagesLoadedEvent and ReCheckMessageEvent so
         * lists can reload. A system notification is skipped only when the chat or send screen is
         * on top by class name; the other two branches both post and notify.
         */
        fun postMessageEvent(msg: MessageVO) {
            if (AppSystemUtils.isClassNameOnTop(ChatRoomActivity::class.java.simpleName) || AppSystemUtils.isClassNameOnTop(SendMessageActivity::class.java.simpleName)) {
                //聊天界面在最上层时只发事件，不弹通知
                EventBus.getDefault().post(msg)
            } else if (AppSystemUtils.isTopActivityRunning(ChatRoomActivity::class.java) || AppSystemUtils.isTopActivityRunning(SendMessageActivity::class.java)) {
                EventBus.getDefault().post(msg)
                NotificationHelper.showMessageNotification(msg)
            } else {
                EventBus.getDefault().post(msg)
                NotificationHelper.showMessageNotification(msg)
            }
            EventBus.getDefault().post(MessagesLoadedEvent())
            EventBus.getDefault().post(ReCheckMessageEvent())
        }

        /**
         * Adds VerifyAppHelperActivity to the screens that suppress the notification. When none of
         * those screens is running, only the notification is shown, no EventBus event is posted,
         * and neither follow-up event is sent.
         */
        fun postVerificationMessage(msg: MessageVO) {
            if (AppSystemUtils.isClassNameOnTop(ChatRoomActivity::class.java.simpleName) || AppSystemUtils.isClassNameOnTop(SendMessageActivity::class.java.simpleName) || AppSystemUtils.isClassNameOnTop(VerifyAppHelperActivity::class.java.simpleName)) {
                EventBus.getDefault().post(msg)
            } else if (AppSystemUtils.isTopActivityRunning(ChatRoomActivity::class.java) || AppSystemUtils.isTopActivityRunning(SendMessageActivity::class.java) || AppSystemUtils.isTopActivityRunning(VerifyAppHelperActivity::class.java)) {
                EventBus.getDefault().post(msg)
                NotificationHelper.showMessageNotification(msg)
            } else {
                NotificationHelper.showMessageNotification(msg)
            }
        }
    }


}
