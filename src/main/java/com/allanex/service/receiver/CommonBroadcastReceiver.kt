/*
 * Shows incoming push messages as dialogs over an activity and routes the user when they tap the
 * positive button. onReceive accepts two actions, each carrying a parcelable message of a
 * different type, and posts the matching dialog to the main thread. Both click handlers read a
 * link and a link type and route the same way. Type 0 names an in-app page, 1 opens the link with
 * any app that can view it, and 2 loads it in WebViewActivity. The companion builds one
 * IntentFilter listing both actions for registering this receiver.
 */
package com.allanex.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import com.google.firebase.messaging.RemoteMessage
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.UMessageVO
import com.allanex.ui.activity.CheckHistoryListActivity
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import events.CommandEvent
import org.greenrobot.eventbus.EventBus

/**
 * activity hosts every dialog and is the context that starts each target screen.
 */
class CommonBroadcastReceiver(private val activity: BaseActivity) : BroadcastReceiver() {

    /**
     * The message extra is required: missing extras throw on !!, and an extra of the wrong type
     * throws ClassCastException. Dialogs are posted to the main looper so they are built on the UI
     * thread.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == "com.allanex.service.FMessageService.messageReceivedAction") {
            val message = intent.extras!!.getParcelable<Parcelable>("message") as RemoteMessage
            Handler(Looper.getMainLooper()).post { showRemoteMessageDialog(this, message) }
        } else if (intent.action == "com.allanex.service.UMessageService.messageReceivedAction") {
            val message = intent.extras!!.getParcelable<Parcelable>("message") as UMessageVO
            Handler(Looper.getMainLooper()).post { showUMessageDialog(this, message) }
        }
    }

    companion object {
        private var intentFilter: IntentFilter? = null

        /**
         * Built on the first call and reused afterwards, so every caller gets the same
         * IntentFilter object, and a change one caller makes to it is seen by all later callers.
         */
        fun createFilter(): IntentFilter {
            if (intentFilter == null) {
                intentFilter = IntentFilter()
                intentFilter?.addAction("com.allanex.service.FMessageService.messageReceivedAction")
                intentFilter?.addAction("com.allanex.service.UMessageService.messageReceivedAction")
            }
            return intentFilter!!
        }

        private fun showRemoteMessageDialog(
            receiver: CommonBroadcastReceiver,
            message: RemoteMessage
        ) {
            MessageDialogBuilder(receiver.activity)
                .setMessageText(message.notification?.body)
                .setTitle(message.notification?.title)
                .setPositiveButton(DialogInterface.OnClickListener { dialog, which ->
                    handleRemoteMessageClick(message, receiver, dialog, which)
                })
                .setNegativeButton(null)
                .create()
                .show()
        }

        /**
         * Only dismisses when data is empty or has an empty link. A missing linkType becomes 1;
         * otherwise it is parsed with toInt, so a non-numeric value throws NumberFormatException,
         * and a type other than 0, 1 or 2 only dismisses. For example, link "invitePage" with
         * linkType "0" opens InviteFriendActivity, while a web address with no linkType goes to
         * the chooser.
         */
        private fun handleRemoteMessageClick(
            message: RemoteMessage,
            receiver: CommonBroadcastReceiver,
            dialog: DialogInterface,
            which: Int
        ) {
            val linkType: Int?
            val intent: Intent
            val link: String?
            if (message.data.isNotEmpty()) {
                link = message.data["link"]
                if (!FormatUtils.isEmptyText(link)) {
                    // A missing link type means an external link
                    linkType = if (FormatUtils.isEmptyText(message.data["linkType"])) 1
                    else message.data["linkType"]?.toInt()
                    when (linkType) {
                        0 -> when (link) {
                            "invitePage" -> InviteFriendActivity.launcher.start(receiver.activity)
                            "smsPage" -> CheckHistoryListActivity.start(
                                receiver.activity,
                                CheckHistoryListActivity.HistoryType.Sms
                            )
                            "mePage" -> {
                                val bundle = Bundle()
                                bundle.putBoolean("mePage", true)
                                MainActivity.start(receiver.activity, bundle)
                            }
                            "rechargePage" -> RechargeActivity.start(
                                receiver.activity,
                                ResourceUtils.getStringById(R.string.sa)
                            )
                            "dataPlansPage" -> {
                                // This path sets command to toBuyPlan() before posting; the
                                // UMessage handler posts CommandEvent(3) without a command.
                                val callbackEvent = CommandEvent(3)
                                callbackEvent.command = "toBuyPlan()"
                                EventBus.getDefault().post(callbackEvent)
                            }
                        }
                        // The view intent is wrapped in a chooser with an empty title and started
                        // only when some installed activity can handle it; otherwise nothing opens
                        // and the dialog still closes.
                        1 -> {
                            intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            intent.data = Uri.parse(link)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (intent.resolveActivity(receiver.activity.packageManager) != null) {
                                receiver.activity.startActivity(Intent.createChooser(intent, ""))
                            }
                        }
                        // Opens the link inside this app's WebViewActivity, passing an empty
                        // second argument and the R.string.sa text to buildArguments.
                        2 -> {
                            intent = Intent(receiver.activity, WebViewActivity::class.java)
                            intent.action = Intent.ACTION_VIEW
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtras(
                                WebViewActivity.buildArguments(
                                    link!!,
                                    "",
                                    ResourceUtils.getStringById(R.string.sa)
                                )
                            )
                            receiver.activity.startActivity(intent)
                        }
                    }
                }
            }
            // Reached on every path that returns normally, so the dialog closes whether or not a
            // target opened.
            dialog.dismiss()
        }

        /**
         * Same dialog as for remote messages, with title and text taken from message.body.
         */
        private fun showUMessageDialog(receiver: CommonBroadcastReceiver, message: UMessageVO) {
            MessageDialogBuilder(receiver.activity)
                .setMessageText(message.body.text)
                .setTitle(message.body.title)
                .setPositiveButton(DialogInterface.OnClickListener { dialog, which ->
                    handleUMessageClick(message, receiver, dialog, which)
                })
                .setNegativeButton(null)
                .create()
                .show()
        }

        /**
         * Reads link and linkType from message.body.custom, with no default for linkType. Routes
         * as handleRemoteMessageClick does, except that dataPlansPage posts CommandEvent(3)
         * without a command. An empty link or a linkType other than 0, 1 or 2 only dismisses the
         * dialog.
         */
        private fun handleUMessageClick(
            message: UMessageVO,
            receiver: CommonBroadcastReceiver,
            dialog: DialogInterface,
            which: Int
        ) {
            val link = message.body.custom.link
            if (!FormatUtils.isEmptyText(link)) {
                val linkType = message.body.custom.linkType
                val intent: Intent
                when (linkType) {
                    0 -> when (link) {
                        "invitePage" -> InviteFriendActivity.launcher.start(receiver.activity)
                        "smsPage" -> CheckHistoryListActivity.start(
                            receiver.activity,
                            CheckHistoryListActivity.HistoryType.Sms
                        )
                        "mePage" -> {
                            val bundle = Bundle()
                            bundle.putBoolean("mePage", true)
                            MainActivity.start(receiver.activity, bundle)
                        }
                        "rechargePage" -> RechargeActivity.start(
                            receiver.activity,
                            ResourceUtils.getStringById(R.string.sa)
                        )
                        "dataPlansPage" -> EventBus.getDefault().post(CommandEvent(3))
                    }
                    1 -> {
                        intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(link)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (intent.resolveActivity(receiver.activity.packageManager) != null) {
                            receiver.activity.startActivity(Intent.createChooser(intent, ""))
                        }
                    }
                    // Same in-app web page launch as in handleRemoteMessageClick, with
                    // FLAG_ACTIVITY_NEW_TASK added.
                    2 -> {
                        intent = Intent(receiver.activity, WebViewActivity::class.java)
                        intent.action = Intent.ACTION_VIEW
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtras(
                            WebViewActivity.buildArguments(link!!, "", ResourceUtils.getStringById(R.string.sa))
                        )
                        receiver.activity.startActivity(intent)
                    }
                }
            }
            dialog.dismiss()
        }
    }
}
