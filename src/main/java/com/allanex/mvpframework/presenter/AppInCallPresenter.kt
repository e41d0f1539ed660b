/*
 * Runs the in-app call screen. It places the call or looks up the caller through
 * CallSessionRepository, passes user actions (DTMF, mute, speaker, recording and hang-up) to the
 * application's SIP service, and sends state, duration and dialogs to the attached AppInCallView.
 * Call progress arrives as local broadcasts, which the receiver turns into UI-thread state
 * updates; state 5 starts a self-rescheduling timer that adds 1000 ms per tick to startTime.
 * Missing microphone or Bluetooth permission leads to a dialog that either opens app settings or
 * requests the permission and retries. saveCallHistory is the teardown step: it saves the
 * recent-call record with the timer's duration, unregisters the receiver registered by
 * initAppInCallBroadcastReceiver, releases the call and then runs any pending finish listener.
 */
package com.allanex.mvpframework.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.binding.ListPageBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseViewBindingActivity
import com.allanex.base.Presenter
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.CallSessionRepository
import com.allanex.service.AppInCallForegroundService
import com.allanex.ui.activity.MainActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.BackgroundTaskQueue
import com.allanex.utils.CallMessageHandler
import com.allanex.utils.FormatUtils
import com.allanex.utils.NotificationHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.FinishListener
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import events.BalanceRecheckEvent
import exceptions.AudioStateException
import exceptions.CallException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.FutureTask
import logging.Logger
import mvpview.AppInCallView
import org.greenrobot.eventbus.EventBus
import permission.PermissionHelper
import textutils.TextUtils2

/**
 * Every view update goes through the nullable view, so an update made after the view detaches is
 * dropped silently.
 */
class AppInCallPresenter(activity: BaseViewBindingActivity<ListPageBinding>) :
    Presenter<AppInCallView?>(activity) {
    /**
     * Supplies the Observables for rates, call start, caller lookup and call end; each one is
     * subscribed through the activity's subscribe helpers under a string tag.
     */
    private val callModel: CallSessionRepository = CallSessionRepository()
    /**
     * Set by the caller lookup in startOutCallIfPermit. saveCallHistory fills in duration, flags
     * and timestamp and saves the record only when this is non-null.
     */
    private var recentCall: RecentVO? = null
    /**
     * Local copy of the SIP mute state. It is flipped only when the SIP service exists, so with no
     * service it keeps its previous value.
     */
    private var isMute = false
    private var isSpeakerOn = false
    /**
     * Set when the user accepts a newly arriving call. saveCallHistory calls it last, so the new
     * call resumes only after this call has been saved and released.
     */
    private var mCallChangedReceiverListener: FinishListener? = null
    /**
     * Guards the check-and-set of startTime on state 5 and the state dispatch in the receiver.
     */
    private val lock = Any()
    /**
     * -1 means the duration timer has not started; saveCallHistory treats -1 as a call that never
     * reached state 5, shows it as a missed call and stores a duration of 0.
     */
    private var startTime = -1L
    /**
     * Holds the id returned by startRecording. An empty value means no recording is active, and
     * recordEvent decides whether to start or stop based on this.
     */
    private var currentCallUniRecId: String = ""

    /**
     * Posts the state update to the activity's UI thread, because the view is only touched from
     * there.
     */
    private fun onNewState(state: Int) {
        activity.runOnUiThread(Runnable { onAppInCallUpdateState(state) })
    }

    private fun onAppInCallUpdateState(state: Int) {
        view?.setCallState(state)
        // States 0 and 6 close the call screen with an empty cancel key. Every other state only
        // updates the displayed state.
        when (state) {
            0,
            6 -> view?.dismissCall("")

            // starts the duration timer only once per call
            5 -> synchronized(lock) {
                // Testing and setting startTime while holding lock means repeated state-5
                // broadcasts cannot start a second timer chain. Any value of 0 or more marks the
                // timer as running.
                if (startTime < 0) {
                    startTime = 0
                    startTimer()
                }
            }
        }
    }

    /**
     * Each tick schedules the next one instead of using a repeating timer, so the chain ends by
     * itself once the view is detached. The time is read before the increment: ticks show 0, 1000
     * and 2000 ms through formatClock, and after three ticks startTime holds 3000.
     */
    private fun startTimer() {
        val task = DelayedFutureTask(Runnable {
            if (!isViewAttached) {
                return@Runnable
            }
            val elapsed = startTime
            activity.runOnUiThread(Runnable {
                view?.showDuration(FormatUtils.formatClock(elapsed))
            })
            // Advances by 1000 ms per tick, the same 1000L passed to enqueue, so startTime becomes
            // the elapsed time that saveCallHistory stores as the call's duration.
            startTime += 1000
            startTimer()
        })
        BackgroundTaskQueue.getInstance().enqueue(task, 1000L)
    }

    /**
     * Fetches answer rates for the destination and shows them, and sends errors to view.onError.
     * Nothing is requested while the view is detached.
     */
    fun loadAnswerRates(destCall: String, destTel: String, isFreeLine: Boolean) {
        if (!isViewAttached) {
            return
        }
        val req = callModel.getAnswerRates(destCall, destTel, isFreeLine)
        activity.subscribeDefault("answerRates", req, { ans ->
            view?.showAnswerRates(ans)
        }, { th -> view?.onError(th) })
    }


    fun placeCall(
        toCall: String,
        telCode: String,
        destCall: String,
        destTel: String,
        country: String,
        destCountry: String,
        isFreeLine: Boolean
    ) {
        val invoke: Observable<Boolean> =
            callModel
                .startCall(
                    toCall,
                    telCode,
                    destCall,
                    destTel,
                    country,
                    destCountry,
                    isFreeLine,
                    activity
                )
        // Stops any message playback when the request is subscribed, before the call request runs.
        val start = invoke.doOnSubscribe {
            CallMessageHandler.stopPlayback()
        }
        activity
            .subscribeDefault(
                "callAction",
                start,
                { success ->
                    if (success) {
                        // true shows state 0 at once. false closes the screen directly, without
                        // going through handleCallError.
                        view?.setCallState(0)
                    } else {
                        view?.dismissCall("")
                    }
                }, { error ->
                    this.handleCallError(
                        error,
                        toCall,
                        telCode,
                        destCall,
                        destTel,
                        country,
                        destCountry,
                        isFreeLine
                    )
                }
            )
    }

    /**
     * Handles a failed placeCall. CallException closes the screen, AudioStateException opens a
     * Bluetooth permission dialog, and any other error is only logged, leaving the screen open.
     * The original call arguments are passed in so the retry can place the same call again.
     */
    private fun handleCallError(
        error: Throwable,
        toCall: String,
        telCode: String,
        destCall: String,
        destTel: String,
        country: String,
        destCountry: String,
        isFreeLine: Boolean
    ) {
        Logger.error(error)

        if (error is CallException) {
            view?.dismissCall("")
        } else if (error is AudioStateException) {
            val rm = ResourceUtils
            val dt = rm.getStringById(R.string.K8)

            // The permission was asked for before and Android no longer offers a rationale, so
            // another request would not show a prompt. This branch therefore sends the user to app
            // settings instead of asking again.
            if (UserSettingsPrefs.hasRequestedPermission(Manifest.permission.BLUETOOTH_CONNECT) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
                // The same resource string dt fills the title's placeholder and both of the
                // message's placeholders.
                val dg_title = String.format(rm.getStringById(R.string.g), dt)
                val dg_msg = String.format(rm.getStringById(R.string.f), dt, dt)

                CustomDialogBuilder(activity)
                    .setTitle(dg_title)
                    .setMessageText(dg_msg)
                    .setWindowType(AppSystemUtils.getWindowType())
                    .setGravity(R.dimen.f)
                    .setPadding(rm.getDimenPixelSize(R.dimen.v), rm.getDimenPixelSize(R.dimen.v))
                    .setNegativeButton(
                        R.string.l9,
                        { dialog: DialogInterface?, which: Int -> onCallDialogCancel(dialog, which) })
                    .setPositiveButton(R.string.p4, { dialog: DialogInterface, which: Int ->
                        onOpenAppSettings(dialog, which)
                    })
                    .create()
                    .show()
            } else {
                // Here a request can still prompt, so the positive button asks for the permission
                // and retries the call with the same arguments.
                val dg_title = String.format(rm.getStringById(R.string.g), dt)
                val dg_msg = String.format(rm.getStringById(R.string.e), dt, dt)

                CustomDialogBuilder(activity)
                    .setTitle(dg_title)
                    .setMessageText(dg_msg)
                    .setWindowType(AppSystemUtils.getWindowType())
                    .setGravity(R.dimen.f)
                    .setPadding(rm.getDimenPixelSize(R.dimen.v), rm.getDimenPixelSize(R.dimen.v))
                    .setNegativeButton(
                        R.string.l9,
                        { dialog: DialogInterface?, which: Int -> onCallDialogDismiss(dialog, which) })
                    .setPositiveButton(R.string.p4, { dialog: DialogInterface, which: Int ->
                        onRetryCall(
                            toCall,
                            telCode,
                            destCall,
                            destTel,
                            country,
                            destCountry,
                            isFreeLine,
                            dialog,
                            which
                        )
                    })
                    .create()
                    .show()
            }
        }
    }

    /**
     * Sends the digit as its decimal text. Without a SIP service the press is ignored and nothing
     * is logged.
     */
    fun sendDtmfDigit(digit: Int) {
        val sipService = PingMeApplication.get().sipService
        if (null != sipService) {
            sipService.sendDtmf(digit.toString())
            Logger.debug("click number: $digit")
        }
    }

    /**
     * Same as sendDtmfDigit for non-digit keys; the string is passed on unchanged.
     */
    fun sendDtmfSign(sign: String) {
        val sipService = PingMeApplication.get().sipService
        if (null != sipService) {
            sipService.sendDtmf(sign)
            Logger.debug("click sign: $sign")
        }
    }

    /**
     * Without a SIP service there is no call to end, so the screen is closed directly. Otherwise
     * only the SIP hang-up is issued here and the view is not touched.
     */
    fun hangUp() {
        val sipService = PingMeApplication.get().sipService
        if (null == sipService) {
            view?.dismissCall("")
            return
        }
        sipService.hangUp()
    }

    /**
     * Starts the foreground service and passes the user name as the user_name extra. From Android
     * O onward, startForegroundService is used; older versions use startService.
     */
    fun startForeground(userName: String) {
        if (!isViewAttached) {
            return
        }
        val startIntent = Intent(activity, AppInCallForegroundService::class.java)
        startIntent.putExtra("user_name", userName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(startIntent)
        } else {
            activity.startService(startIntent)
        }
    }

    /**
     * With microphone permission granted, this looks up caller details and keeps them in
     * recentCall for the later history save. Only a CallException from that lookup closes the
     * screen. Without the permission, it shows one of two dialogs: settings when Android will no
     * longer prompt, or a fresh permission request otherwise.
     */
    @SuppressLint("InvalidWakeLockTag")
    fun startOutCallIfPermit(
        number: String,
        telCode: String,
        country: String,
        callerName: String
    ) {
        if (!isViewAttached) {
            return
        }
        val windowType = AppSystemUtils.getWindowType()
        val dt = ResourceUtils.getStringById(R.string.K8)

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val req: Observable<RecentVO> =
                callModel.lookupCallerInfo(number, telCode, country, callerName)
            activity.subscribeDefault("initSystem", req, { no: RecentVO ->
                this.recentCall = no
                view?.setDisplayName(no.displayInCallDialer)
            }, { error: Throwable ->
                if (error is CallException) {
                    view?.dismissCall("")
                }
            })
        } else {
            val packageManager = activity.packageManager
            // The dialog text uses the permission's system label, so the label follows the device
            // language.
            val permissionInfo = packageManager.getPermissionInfo(Manifest.permission.RECORD_AUDIO, 0)
            val permissionName = permissionInfo.loadLabel(packageManager).toString()

            val rm = ResourceUtils

            if (UserSettingsPrefs.hasRequestedPermission(Manifest.permission.RECORD_AUDIO) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                val title = String.format(rm.getStringById(R.string.G3), dt, permissionName)
                val msg = String.format(rm.getStringById(R.string.H3), dt, permissionName)

                // The positive button opens app settings and closes the call screen. The negative
                // button only closes the screen.
                CustomDialogBuilder(activity)
                    .setTitle(title)
                    .setMessageText(msg)
                    .setWindowType(windowType)
                    .setGravity(R.dimen.f)
                    .setPadding(rm.getDimenPixelSize(R.dimen.v), rm.getDimenPixelSize(R.dimen.v))
                    .setPositiveButton(R.string.R1, { dialog: DialogInterface?, which: Int ->
                        onOpenSettingsCancel(
                            dialog,
                            which
                        )
                    })
                    .setNegativeButton({ dialog, which ->
                        onRecordDenyCancel(
                            dialog,
                            which
                        )
                    })
                    .create().show()
            } else {
                val title = String.format(rm.getStringById(R.string.G3), dt, permissionName)
                val msg = String.format(rm.getStringById(R.string.v5), dt, permissionName)

                // The positive button requests the permission. When it is granted, this method
                // runs again and now takes the granted path.
                CustomDialogBuilder(activity)
                    .setTitle(title)
                    .setMessageText(msg)
                    .setWindowType(windowType)
                    .setGravity(R.dimen.f)
                    .setPadding(rm.getDimenPixelSize(R.dimen.v), rm.getDimenPixelSize(R.dimen.v))
                    .setPositiveButton(R.string.I8, { dialog: DialogInterface, which: Int ->
                        onRecordAudioPermission(
                            number,
                            telCode,
                            country,
                            callerName,
                            dialog,
                            which
                        )
                    })
                    .setNegativeButton({ dialog, which ->
                        onRecordCancel(
                            dialog,
                            which
                        )
                    })
                    .create().show()
            }
        }
    }

    /**
     * Tells the backend the call has ended. The result is only logged, and no view update follows.
     */
    fun makeSureCancel(destNum: String, callNum: String, callId: String) {
        val req = callModel.endCall(destNum, callNum, callId)
        activity.subscribeDefault(
            "makeSureCancel",
            req,
            { LogUtils.i("makeSureCancel") },
            { error: Throwable -> LogUtils.w(error) })
    }

    /**
     * Returns the new speaker state; for example, false becomes true on the first press when a
     * service is present. With no SIP service the flag is not flipped and the previous value is
     * returned.
     */
    fun setSpeakerOn(): Boolean {
        val sipService = PingMeApplication.get().sipService
        if (null != sipService) {
            isSpeakerOn = !isSpeakerOn
            sipService.setSpeakerOn(isSpeakerOn)
        }
        return isSpeakerOn
    }

    /**
     * Runs at the end of a call. The duration is the timer total, for example 65000 after 65
     * ticks. A call that never reached state 5 gets a missed-call notification and a duration of
     * 0.
     */
    fun saveCallHistory(phone: String, telCode: String) {
        if (startTime == -1L) {
            startTime = 0
            NotificationHelper.showMissedCallNotification(phone, telCode)
        }
        // The record is saved only when the caller lookup succeeded. The notification, balance
        // event and teardown below run in either case.
        if (null != recentCall) {
            recentCall!!.duringTime = startTime
            recentCall!!.isOutCalling = false
            recentCall!!.timeStamp = System.currentTimeMillis()

            val sipService = PingMeApplication.get().sipService
            if (null != sipService) {
                // The id is cleared before stopping so recordEvent no longer treats a recording as
                // active.
                this.currentCallUniRecId = ""
                sipService.stopRecording()
            }

            PingMeApplication.get().recentManager.saveRecent(recentCall!!)
        }
        // Posts a balance recheck with true at every call end, whether or not the call was
        // answered.
        EventBus.getDefault().post(BalanceRecheckEvent(true))
        // Errors from unregistering are logged, so the rest of the teardown still runs.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver)
        } catch (e: Throwable) {
            Logger.error(e)
        }
        CallMessageHandler.stopPlayback()
        PingMeApplication.get().sipService?.releaseCall()
        AppSystemUtils.reenableKeyguard()
        // Reopens the main screen when it is not already running, so leaving the call returns the
        // user to it.
        if (!AppSystemUtils.isBaseActivityRunning(MainActivity::class.java)) {
            MainActivity.start(activity, null)
        }
        // Runs last so that a call accepted through the new-call dialog resumes only after this
        // call has been released.
        if (null != mCallChangedReceiverListener) {
            mCallChangedReceiverListener!!.onFinish()
        }
    }

    /**
     * Toggles call recording. If an id is held, it stops recording and clears the id; otherwise it
     * starts recording and keeps the returned id. The emitted value is true only while an id is
     * held: the first call emits true if startRecording returns a non-empty id, and the next call
     * stops and emits false.
     */
    fun recordEvent(fromTel: String, fromNum: String, toTel: String, toNum: String) {
        if (!isViewAttached) {
            return
        }

        val call: Observable<Boolean> = Observable.create { emitter: ObservableEmitter<Boolean> ->
            if (!FormatUtils.isEmptyText(currentCallUniRecId)) {
                val sipService = PingMeApplication.get().sipService
                if (null != sipService) {
                    currentCallUniRecId = ""
                    sipService.stopRecording()
                }
            } else {
                val sipService = PingMeApplication.get().sipService
                if (null != sipService) {
                    // The destination pair is passed before the origin pair.
                    this.currentCallUniRecId = sipService.startRecording(
                        toTel, toNum, fromTel, fromNum,
                        true
                    )
                }
            }

            emitter.onNext(!FormatUtils.isEmptyText(currentCallUniRecId))
        }

        activity.subscribeDefault("appInCallRecordEvent", call, { recording: Boolean ->
            view?.setRecording(
                recording
            )
        }, { error: Throwable -> LogUtils.w(error) })
    }

    /**
     * The same receiver instance is unregistered by saveCallHistory, so state broadcasts reach
     * this presenter only between the two calls.
     */
    fun initAppInCallBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.allanex.service.CALL_CHANGED")
        intentFilter.addAction("com.allanex.service.MessageService.voipCancelAction")
        intentFilter.addAction("com.allanex.service.MessageService.voipCancelAction.auto")
        intentFilter.addAction("com.allanex.service.CALL_NEW_CALL_IS_COMING")
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)

        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Works like setSpeakerOn: toggles only when the SIP service exists and returns the resulting
     * mute flag.
     */
    fun setMute(): Boolean {
        val sipService = PingMeApplication.get().sipService
        if (null != sipService) {
            isMute = !isMute
            sipService.setMuted(isMute)
        }
        return isMute
    }

    /**
     * Stops the service started by startForeground, using the same component intent.
     */
    fun stopAppInCallForegroundService() {
        activity.stopService(
            Intent(
                activity,
                AppInCallForegroundService::class.java
            )
        )
    }

    /**
     * Handles the actions registered in initAppInCallBroadcastReceiver. Any action without a
     * branch falls through the when and is ignored.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.allanex.service.CALL_NEW_CALL_IS_COMING" -> {
                    val bundle = intent.extras

                    // The extras must be present here. Each value defaults to an empty string when
                    // its key is missing.
                    val newCallNum = bundle!!.getString("-CALL_NUM-", "")
                    val newCallName = bundle.getString("-CALLER_NAME-", "")
                    val newCallTelCode = bundle.getString("-CALL_TEL_CODE-", "")
                    val destCall = bundle.getString("-DEST_NUM-", "")
                    val destCallTel = bundle.getString("-DEST_TEL_NUM-", "")

                    // Both sources emit one value synchronously, so zip produces a single ZipVO.
                    // tag1 is the caller line and tag2 is the destination text built from
                    // resources.
                    val newCall = Observable.zip<String, String, ZipVO>(
                        Observable.create { emitter: ObservableEmitter<String> ->
                            val contactManager = PingMeApplication.get().contactManager
                            // A blank contact name is replaced by the caller name from the
                            // broadcast. Only when that is empty too is the number shown alone;
                            // for example, code 44 and number 5550100 give (+44) 5550100.
                            var nameForFind = contactManager.findNameByPhone(newCallTelCode, newCallNum)
                            if (TextUtils2.isBlank(nameForFind)) {
                                nameForFind = newCallName
                            }
                            if (TextUtils.isEmpty(nameForFind)) {
                                emitter.onNext("(+" + newCallTelCode + ") " + newCallNum)
                            } else {
                                emitter.onNext(
                                    "$nameForFind \n (+" + newCallTelCode + ") " + newCallNum
                                )
                            }
                        },
                        Observable.create { emitter: ObservableEmitter<String> ->
                            LogUtils.i("destTelCode $destCallTel destNum $destCall")
                            val rm = ResourceUtils
                            emitter.onNext(
                                String.format(rm.getStringById(R.string.M3), destCallTel, destCall)
                                        + "\n" + rm.getStringById(R.string.x)
                            )
                        }) { o1: String, o2: String ->
                        val zipVO = ZipVO()
                        zipVO.tag1 = o1
                        zipVO.tag2 = o2
                        zipVO
                    }

                    // Accepting stores a finish listener that keeps the broadcast extras, then
                    // hangs up the current call. Declining only dismisses the dialog and keeps the
                    // current call.
                    activity.subscribeAutoReset(
                        "newCallComing",
                        newCall,
                        { obj ->
                            MessageDialogBuilder(activity)
                                .setTitle(obj.tag1)
                                .setMessageText(obj.tag2)
                                .setPositiveButton(
                                    R.string.n,
                                    { dialog: DialogInterface?, which: Int ->
                                        mCallChangedReceiverListener = object : FinishListener {
                                            override fun onFinish() {
                                                CallMessageHandler.resumeCall(bundle)
                                            }
                                        }

                                        dialog?.dismiss()
                                        hangUp()
                                    }
                                )
                                .setNegativeButton(R.string.P0, { dialog, which ->
                                    dialog.dismiss()
                                }, true)
                                .create()
                                .show()
                        }, { error: Throwable -> Logger.error(error) }, true
                    )
                }

                "com.allanex.service.CALL_CHANGED" -> {
                    // Without a SIP service a state change cannot be acted on, so the screen
                    // closes. A missing state key reads as 0, which also closes the screen.
                    // Missing extras cause an exception that is caught and only logged.
                    if (null != PingMeApplication.get().sipService) {
                        try {
                            synchronized(lock) {
                                onNewState(
                                    intent.extras!!.getInt("com.allanex.service.CALL_CHANGED_STATE", 0)
                                )
                            }
                        } catch (e: Throwable) {
                            Logger.warn("Not able to retrieve calls")
                        }
                    } else view?.dismissCall("")
                }

                "com.allanex.service.MessageService.voipCancelAction" -> {
                    // Passes the cancel key from the extras, or an empty string, on to
                    // dismissCall.
                    val key = intent.extras?.getString("_VOIP_CANCEL_KEY\$_", "") ?: ""
                    view?.dismissCall(key)
                }

                "com.allanex.service.MessageService.voipCancelAction.auto" -> {
                    // The automatic cancel is ignored while view N6 is GONE. The manual cancel
                    // above has no such check.
                    if (activity.findViewById<View>(R.id.N6).visibility == View.GONE) {
                        return
                    }
                    val key = intent.extras?.getString("_VOIP_CANCEL_KEY\$_", "") ?: ""
                    view?.dismissCall(key)
                }
            }
        }
    }

    /**
     * Used when the Bluetooth permission can no longer be requested: sends the user to app
     * settings and closes the call screen, because the call cannot continue.
     */
    private fun onOpenAppSettings(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppSystemUtils.openAppSettings(activity)
        view?.dismissCall("")
    }

    /**
     * Both negative handlers of the Bluetooth dialogs do the same thing: close the dialog and the
     * call screen.
     */
    private fun onCallDialogDismiss(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        view?.dismissCall("")
    }

    private fun onCallDialogCancel(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        view?.dismissCall("")
    }

    /**
     * Marks the permission as requested before asking. If Android later stops prompting,
     * handleCallError finds the flag set and shows the settings dialog instead. When the
     * permission is granted, the whole call is placed again from the start.
     */
    private fun onRetryCall(
        toCall: String,
        telCode: String,
        destCall: String,
        destTel: String,
        country: String,
        destCountry: String,
        isFreeLine: Boolean,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        UserSettingsPrefs.markPermissionRequested(Manifest.permission.BLUETOOTH_CONNECT)
        PermissionHelper.with(activity).permissions(
            Manifest.permission.BLUETOOTH_CONNECT
        )
            .request { granted, grantedList, deniedList ->
                if (granted) {
                    placeCall(toCall, telCode, destCall, destTel, country, destCountry, isFreeLine)
                } else {
                    Logger.warn("call fail because has not bt permission")
                    view?.dismissCall("")
                }
            }
    }

    /**
     * Opens app settings for the microphone permission and closes the call screen.
     */
    private fun onOpenSettingsCancel(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        AppSystemUtils.openAppSettings(activity)
        view?.dismissCall("")
    }

    /**
     * Negative button of the settings dialog: closes the dialog and the call screen.
     */
    private fun onRecordDenyCancel(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        view?.dismissCall("")
    }

    /**
     * Same pattern as onRetryCall for RECORD_AUDIO. When the permission is granted,
     * startOutCallIfPermit runs again and now passes its permission check; when it is denied, the
     * screen closes.
     */
    private fun onRecordAudioPermission(
        number: String,
        telCode: String,
        country: String,
        callerName: String,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        UserSettingsPrefs.markPermissionRequested(Manifest.permission.RECORD_AUDIO)
        PermissionHelper.with(activity).permissions(
            Manifest.permission.RECORD_AUDIO
        )
            .request { granted, grantedList, deniedList ->
                if (granted) {
                    startOutCallIfPermit(number, telCode, country, callerName)
                } else {
                    view?.dismissCall("")
                }
            }
    }

    /**
     * Negative button of the request dialog: closes the dialog and the call screen without asking
     * for the permission.
     */
    private fun onRecordCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        view?.dismissCall("")
    }

    /**
     * Wraps a timer tick in a FutureTask with a null result so it can be handed to
     * BackgroundTaskQueue.
     */
    private class DelayedFutureTask(runnable: Runnable?) :
        FutureTask<Unit?>(runnable, null)
}
