/*
 * Builds and posts the app's message, missed-call, data-plan, incoming-call and foreground-service
 * notifications. Each one starts from a builder that NotificationHelper2.buildNotification returns
 * for a given string. Most are posted through NotificationHelper2.getManager(); the data-plan and
 * the first incoming-call variant use the system NotificationManager instead. Titles join a
 * contact name, looked up by dialing code and number, with the code and the number. Message
 * notifications are the only ones posted with a tag: each gets a random id, recorded per sender in
 * notificationIdsByTag, so that cancelNotificationsByTag can later remove them together.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.greendao.entry.MessageVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.activity.ChatRoomActivity
import com.allanex.ui.activity.LaunchActivity

import textutils.TextUtils2

class NotificationHelper {
    companion object {
        /**
         * Maps a sender number string to the ids of every message notification posted under that
         * tag. It lives only in memory. Cancelling empties a sender's list but keeps the key, so
         * later messages from that sender reuse the same list.
         */
        private val notificationIdsByTag: HashMap<String, ArrayList<Int>> = HashMap()

        /**
         * Chooses the title from the sender, chooses the body from the voicemail, media and
         * content fields, and opens either the launch screen or the sender's chat room when
         * tapped. It then posts under the sender's number as tag and records the id for
         * cancelNotificationsByTag.
         */
        @SuppressLint("WrongConstant")
        fun showMessageNotification(msg: MessageVO) {
            LogUtils.w(msg)
            val builder: NotificationCompat.Builder =
                NotificationHelper2.buildNotification("New Message")
            if (!msg.isFromSystem) {
                val name: String? =
                    PingMeApplication.getInstance().contactManager.findNameByPhone(
                        msg.getFromTelCode(), msg.getFromNumber()
                    )

                // The full form needs a non-empty dialing code and a digits-only number. For code
                // 44 and number 7700 the title becomes name + " (+44) 7700". A number with letters
                // in it, or a missing code, shows just the number.
                if (!TextUtils2.isEmpty(msg.getFromTelCode()) && TextUtils.isDigitsOnly(msg.getFromNumber())) {
                    builder.setContentTitle(name + " (+" + msg.getFromTelCode() + ") " + msg.getFromNumber())
                } else {
                    builder.setContentTitle(msg.getFromNumber())
                }
            } else {
                builder.setContentTitle(
                    ResourceUtils.getStringById(R.string.K8) + " " + ResourceUtils.getStringById(
                        R.string.b7
                    )
                )
            }

            if (msg.getIsVoiceMail()) {
                builder.setContentText("[" + ResourceUtils.getStringById(R.string.e8) + "]")
            } else {
                // A message with no text but with media shows a bracketed placeholder label, and
                // isFree picks which of the two labels is used.
                if (FormatUtils.isEmptyText(msg.getContent()) && !FormatUtils.isEmptyText(msg.getMedia())) {
                    if (msg.getIsFree()) {
                        builder.setContentText("[" + ResourceUtils.getStringById(R.string.R4) + "]")
                    } else {
                        builder.setContentText("[" + ResourceUtils.getStringById(R.string.T2) + "]")
                    }
                } else {
                    // Content that already equals one of the two placeholder labels is bracketed
                    // as well, so it looks the same as a media-only message.
                    if (msg.getContent() == ResourceUtils.getStringById(R.string.T2) || msg.getContent() == ResourceUtils.getStringById(
                            R.string.R4
                        )
                    ) {
                        builder.setContentText("[" + msg.getContent() + "]")
                    } else {
                        builder.setContentText(msg.getContent())
                    }
                }
            }

            val callIntent: Intent
            // Verification-code messages reopen the app the way the launcher does, instead of
            // going to a chat room.
            if (msg.getMsgType() == "verificationCode") {
                callIntent = Intent(Intent.ACTION_MAIN)
                callIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                callIntent.setClass(
                    PingMeApplication.getInstance(),
                    LaunchActivity::class.java
                )
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            } else {

                callIntent = ChatRoomActivity.createIntent(
                    msg.getFromNumber(), msg.getFromTelCode(), msg.getOtherFullNumber(),
                    msg.getToNumber(), msg.getToTelCode(), msg.getOwnFullNumber(), msg.getIsFree(),
                    msg.getIsFromSystem()
                )

            }

            // The random request code runs from 0 to 99,999,999. PendingIntent matching ignores
            // extras, so a fixed code would let chat-room intents for different senders resolve to
            // the same PendingIntent.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    PingMeApplication.getInstance(),
                    (Math.random() * 100000000).toInt(),
                    callIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )

            // Remember the ids per sender so the notifications can be cancelled together later
            val tag = msg.getFromNumber().toString()
            // The id is random, so each message gets its own notification; only the tag groups
            // them by sender.
            val notifyId: Int = (Math.random() * 100000000).toInt()
            var notificationIds = notificationIdsByTag[tag]
            if (notificationIds == null) {
                notificationIds = ArrayList<Int>(20)
                notificationIdsByTag[tag] = notificationIds
            }
            notificationIds.add(notifyId)
            NotificationHelper2.getManager().notify(tag, notifyId, builder.build())
        }

        /**
         * Posts a missed-call notification with a random id, so successive missed calls each stay
         * in the shade. Tapping it opens the HomePage action with keyPadPageTag set.
         */
        @SuppressLint("WrongConstant")
        fun showMissedCallNotification(phone: String, telCode: String) {
            val builder: NotificationCompat.Builder = NotificationHelper2
                .buildNotification("noticeMissCall")

            val pmApp: PingMeApplication = PingMeApplication.getInstance()
            val name: String? = pmApp.contactManager.findNameByPhone(telCode, phone)

            // Only the dialing code is checked here, unlike in showMessageNotification; the number
            // is not required to be digits only.
            if (TextUtils2.isNotEmpty(telCode)) {
                builder.setContentTitle(name + " (+" + telCode + ") " + phone)
            } else {
                builder.setContentTitle(phone)
            }
            builder.setContentText(ResourceUtils.getStringById(R.string.r3))

            val localBundle = Bundle()
            localBundle.putBoolean("keyPadPageTag", true)

            val localIntent = Intent("com.allanex.ui.activity.HomePage")
            localIntent.putExtras(localBundle)
            localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            // Restricting the intent to this package means the implicit HomePage action resolves
            // only to this app's activity.
            localIntent.setPackage(pmApp.getPackageName())


            builder.setContentIntent(
                PendingIntent.getActivity(
                    pmApp,
                    (Math.random() * 100000000).toInt(),
                    localIntent, PendingIntent.FLAG_IMMUTABLE
                )
            )
            NotificationHelper2.getManager()
                .notify((Math.random() * 100000000).toInt(), builder.build())
        }

        /**
         * Posts under the fixed id 8789, so a new data-plan text replaces the previous one.
         * Tapping it opens HomePage with the dataPlansPage extra set.
         */
        fun showDataPlanNotification(text: String) {
            val notificationBuilder: NotificationCompat.Builder =
                NotificationHelper2.buildNotification("New Message")

            notificationBuilder.setTicker(text)
            notificationBuilder.setContentText(text)

            val pmApp = PingMeApplication.getInstance()
            val notificationManager =
                pmApp.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationIntent = Intent("com.allanex.ui.activity.HomePage")

            val localBundle = Bundle()
            localBundle.putBoolean("dataPlansPage", true)
            notificationIntent.putExtras(localBundle)
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            notificationIntent.setPackage(pmApp.getPackageName())

            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    pmApp,
                    (Math.random() * 100000000).toInt(),
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE
                )
            )

            val dataId = 8789
            notificationManager.notify(dataId, notificationBuilder.build())
        }

        /**
         * Cancels the id 6743, the same id that both incoming-call methods post under, and then
         * pauses playback through CallMessageHandler.
         */
        fun cancelDataPlanNotification() {
            val balanceId = 6743
            NotificationHelper2.getManager().cancel(balanceId)
            CallMessageHandler.pausePlayback()
        }

        /**
         * Returns quietly for a sender that has no recorded ids. Each cancel needs the same tag
         * and id pair that notify was given.
         */
        fun cancelNotificationsByTag(tag: String) {
            val notificationIds = notificationIdsByTag[tag] ?: return
            for (notifyId in notificationIds) {
                val notificationManager = NotificationHelper2.getManager()
                notificationManager.cancel(tag, notifyId)
            }
            notificationIds.clear()
        }

        /**
         * Posts under the fixed id 6743, so each new incoming call replaces the previous call
         * notification.
         */
        @SuppressLint("WrongConstant")
        fun showIncomingCallNotification(
            telCode: String,
            callNum: String,
            callerName: String,
            destTelCode: String,
            destNum: String
        ) {
            val pmApp: PingMeApplication = PingMeApplication.getInstance()
            val notificationManager =
                pmApp.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val localBuilder: NotificationCompat.Builder =
                NotificationHelper2.buildNotification("Call in")
            // A visibility of 1 is NotificationCompat.VISIBILITY_PUBLIC, which shows the full
            // caller text on the lock screen.
            localBuilder.setVisibility(1)

            val name: String? = pmApp.contactManager.findNameByPhone(telCode, callNum)

            // With no dialing code, the title is just the number. When no contact name is found,
            // the title falls back to the supplied callerName; otherwise the contact name is used.
            if (TextUtils2.isEmpty(telCode)) {
                localBuilder.setContentTitle(callNum)
            } else if (TextUtils2.isEmpty(name)) {
                localBuilder.setContentTitle(callerName + " (+" + telCode + ") " + callNum)
            } else {
                localBuilder.setContentTitle(name + " (+" + telCode + ") " + callNum)
            }

            // The format string receives the destination code and then the destination number, in
            // that order.
            val destPhoneInfo = String.format(
                ResourceUtils.getStringById(R.string.s2),
                destTelCode,
                destNum
            )
            localBuilder.setContentText(destPhoneInfo)

            val balanceId = 6743
            notificationManager.notify(balanceId, localBuilder.build())
        }

        /**
         * Wraps the caller-supplied intent in an immutable PendingIntent with a random request
         * code. It posts an auto-cancelling call notification under id 6743, replacing any earlier
         * one. The title prefers the contact name over callerName, but without a dialing code it
         * is replaced by the bare number.
         */
        @TargetApi(Build.VERSION_CODES.O)
        fun showCallNotificationApi26(
            context: Context,
            intent: Intent,
            telCode: String,
            callNum: String,
            callerName: String,
            destTelCode: String,
            destNum: String
        ) {
            val pendingIntent = PendingIntent.getActivity(
                context, (Math.random() * 100000000).toInt(),
                intent, PendingIntent.FLAG_IMMUTABLE
            )

            val name: String? =
                PingMeApplication.getInstance().contactManager.findNameByPhone(
                    telCode, callNum
                )

            var callerInfo: String = if (!TextUtils2.isEmpty(name)) name!! else callerName
            if (TextUtils2.isNotEmpty(telCode)) {
                callerInfo += (" (+" + telCode + ") " + callNum)
            } else {
                callerInfo = callNum
            }

            val phoneInfo = String.format(
                ResourceUtils.getStringById(R.string.s2), destTelCode, destNum
            )

            val builder = NotificationHelper2.buildNotification("Call in")
                .setContentTitle(callerInfo)
                .setLargeIcon(ResourceUtils.getBitmapById(ScreenUtils.getBlankImageResId()))
                .setContentText(phoneInfo)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(pendingIntent)

            val id = 6743
            NotificationHelper2.getManager().notify(id, builder.build())

        }

        /**
         * The notification is ongoing and not auto-cancelled, and setDefaults(4) turns on only the
         * default lights. The id is passed straight to Service.startForeground.
         */
        @SuppressLint("ForegroundServiceType")
        fun startForegroundNotification(
            id: Int,
            userName: String,
            pi: PendingIntent?,
            service: Service
        ) {
            val builder = NotificationHelper2.buildNotification("ongoing")
                .setOngoing(true)
                .setContentTitle(userName)
                .setContentText(ResourceUtils.getStringById(R.string.R8))
                .setAutoCancel(false)
                .setDefaults(4)
                .setContentIntent(pi)

            // From API 30 (R) onward, the service is started in the foreground with the microphone
            // type declared; older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                service.startForeground(
                    id,
                    builder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                )
            } else {
                service.startForeground(id, builder.build())
            }
        }

    }
}
