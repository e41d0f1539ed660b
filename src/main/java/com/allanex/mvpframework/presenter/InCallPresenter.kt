/*
 * Drives an in-call screen and the call behind it. startCall checks the microphone permission,
 * fetches a recent-call record through CallModel, registers callStateReceiver with the local
 * broadcast manager and places the call. Call-state broadcasts then pass through postCallState,
 * which updates the view, starts a once-only elapsed timer or closes the screen. Mute, hold, DTMF
 * and recording go straight to the application's sipService and do nothing when it is null.
 * finishCall is the teardown step: it saves the record with the timer's duration, unregisters the
 * receiver, releases the call and then runs any pending finishListener that was set when the user
 * chose to take an incoming call.
 */
package com.allanex.mvpframework.presenter

import exceptions.AudioStateException
import exceptions.CallException
import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.QRatesVO
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.CallModel
import com.allanex.service.InCallForegroundService
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.BackgroundTaskQueue
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.FinishListener
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import events.BalanceRecheckEvent
import io.reactivex.Observable
import logging.Logger
import mvpview.InCallView
import org.greenrobot.eventbus.EventBus
import textutils.TextUtils2
import com.permissionx.guolindev.PermissionX

class InCallPresenter(activity: BaseActivity) : Presenter<InCallView>(activity) {
    /**
     * Local copies of the mute and hold state. toggleMute and toggleHold flip them only when
     * sipService is non-null, so they stay unchanged while there is no service.
     */
    private var muted = false
    private var onHold = false
    /**
     * Set in startCall's map step from CallModel.getRecentCall. finishCall saves it only when it
     * is non-null, which needs that lookup to have emitted.
     */
    private var recentCall: RecentVO? = null
    /**
     * Set only by the incoming-call dialog's positive button and invoked as the last step of
     * finishCall, so the new call's bundle is handled after the current call is released.
     */
    private var finishListener: FinishListener? = null
    /**
     * Guards the check-and-start of the elapsed timer; the receiver also holds it while posting a
     * state change.
     */
    private val callLock = Any()
    private val callModel = CallModel()
    /**
     * An empty value means no recording session. recordEvent uses it to choose between start and
     * stop, and finishCall clears it when it stops recording.
     */
    private var sessionId = ""
    /**
     * -1 means the timer has not started. From 0 upward it counts milliseconds, and finishCall
     * saves -1 as a duration of 0.
     */
    private var elapsedMillis = -1L

    /**
     * Every state code is passed to the view first; only codes 0, 5 and 6 lead to further action.
     */
    private fun postCallState(state: Int) {
        activity.runOnUiThread {
            view?.setCallState(state)
            // 5 starts the call timer, 0 and 6 close the call screen
            when (state) {
                0, 6 -> view?.goBack()
                5 -> {
                    synchronized(callLock) {
                        // Once elapsedMillis is 0 or more the timer chain is already running, so a
                        // repeated state 5 returns here without queuing a second chain.
                        if (elapsedMillis >= 0) return@runOnUiThread

                        // Set inside the lock before scheduling, so a concurrent state 5 sees the
                        // timer as started.
                        elapsedMillis = 0
                        startElapsedTimer()
                    }
                }
            }
        }
    }

    /**
     * Self-rescheduling tick. Each run posts the clock text to the view, adds 1000 ms and queues
     * the next run 1000 ms later on BackgroundTaskQueue. The chain ends only when a run finds the
     * view detached, because that run queues nothing new. The first run happens about 1000 ms
     * after state 5, while elapsedMillis is still 0.
     */
    private fun startElapsedTimer() {
        val runnable = Runnable {
            if (isViewAttached()) {
                activity.runOnUiThread {
                    view?.setElapsedTime(FormatUtils.formatClock(elapsedMillis))
                }
                // The count is runs times 1000 ms, not wall-clock time. After 65 runs it holds
                // 65000, which finishCall stores as the call duration.
                elapsedMillis += 1000
                startElapsedTimer()
            }
        }
        BackgroundTaskQueue.getInstance()
            .enqueue(DelayedTimerTask(runnable), 1_000)
    }

    /**
     * Registered in startCall when its chain is subscribed and unregistered in finishCall. Only
     * the call-changed and incoming-call actions have branches below.
     */
    private val callStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent with a null action throws here.
            when (intent.action!!) {
                "com.allanex.service.CALL_CHANGED" -> if (PingMeApplication.getInstance()
                        .sipService != null
                ) {
                    // State changes are acted on only while sipService exists. A missing extras
                    // bundle throws inside the try and is only logged, so no state is posted. An
                    // absent state key defaults to 0, which closes the screen.
                    try {
                        synchronized(callLock) {
                            val extras = intent.extras!!
                            postCallState(
                                extras.getInt(
                                    "com.allanex.service.CALL_CHANGED_STATE",
                                    0
                                )
                            )
                        }
                    } catch (ex: Throwable) {
                        Logger.error("Not able to retrieve calls")
                    }
                }
                "com.allanex.service.CALL_NEW_CALL_IS_COMING" -> {
                    // Details of the incoming call; each absent key becomes an empty string.
                    val extras = intent.extras!!
                    val num = extras.getString("-CALL_NUM-", "")
                    val callerName = extras.getString("-CALLER_NAME-", "")
                    val callTelCode = extras.getString("-CALL_TEL_CODE-", "")
                    val destTelCode = extras.getString("-DEST_TEL_NUM-", "")
                    val destNum = extras.getString("-DEST_NUM-", "")
                    // The two dialog texts come from two observables joined with zip.
                    // subscribeAutoReset keys the subscription as "newCallComing".
                    activity.subscribeAutoReset(
                        "newCallComing",
                        Observable.zip<String, String, ZipVO>(Observable.create { emitter ->
                            val name =
                                PingMeApplication.getInstance().contactManager.findNameByPhone(
                                    callTelCode,
                                    num
                                )
                            // The contact name for the caller's code and number is used, or the
                            // broadcast caller name when the lookup is empty. With code "44" and
                            // number "7000" the title reads "<name>\n(+44) 7000".
                            emitter.onNext(
                                (if (TextUtils2.isEmpty(name)) callerName.toString() else name) + "\n(+" + callTelCode + ") " + num
                            )
                        }, Observable.create { emitter ->
                            val text = String.format(
                                ResourceUtils.getStringById(R.string.M3),
                                destTelCode,
                                destNum
                            ) + "\n" + ResourceUtils.getStringById(
                                R.string.x
                            )
                            // The second text is the destination code and number formatted into
                            // string M3, followed by string x on a new line.
                            emitter.onNext(text)
                        }, { text, text1 ->
                            val zipVO = ZipVO()
                            zipVO.tag1 = text
                            zipVO.tag2 = text1
                            // The contact text is carried as tag1, used as the dialog title, and
                            // the destination text as tag2, used as the message.
                            return@zip zipVO
                        }),
                        { zipVO ->
                            MessageDialogBuilder(activity)
                                .setTitle(zipVO.tag1)
                                .setMessageText(zipVO.tag2)
                                .setPositiveButton(R.string.n) { di, _ ->
                                    finishListener = BundleFinishCallback(extras)
                                    // Accepting stores this broadcast's extras as the pending
                                    // finishListener and hangs up the current call. The bundle
                                    // reaches CallMessageHandler only when finishCall runs. The
                                    // negative button only closes the dialog.
                                    di.dismiss()
                                    endCall()
                                }
                                .setNegativeButton(R.string.P0, { di, _ -> di.dismiss() }, true)
                                .create()
                                .show()
                        },
                        { throwable -> Logger.exception(throwable) }, true
                    )
                }
            }
        }
    }

    /**
     * The returned flag is the state last sent to the service. Without a service it returns the
     * previous value unchanged.
     */
    fun toggleMute(): Boolean {
        val service = PingMeApplication.getInstance().sipService
        if (service != null) {
            muted = !muted
            service.setMuted(muted)
        }
        return muted
    }

    /**
     * Stops InCallForegroundService, which startForegroundCallService starts.
     */
    fun stopCallService() {
        activity.stopService(Intent(activity, InCallForegroundService::class.java))
    }

    /**
     * The digit is sent as its decimal text, so 7 becomes "7". Nothing is sent without a service.
     */
    fun sendDtmfDigit(digit: Int) {
        val service = PingMeApplication.getInstance().sipService
        if (service != null) {
            service.sendDtmf(digit.toString())
            Logger.info("click number: $digit")
        }
    }

    /**
     * The sign string is passed to sendDtmf unchanged.
     */
    fun sendDtmfSign(s: String) {
        val service = PingMeApplication.getInstance().sipService
        if (service != null) {
            service.sendDtmf(s)
            Logger.info("click sign: $s")
        }
    }

    /**
     * With a service, the screen is not closed here; postCallState closes it when state 0 or 6
     * arrives. Without one, the screen is closed at once.
     */
    fun endCall() {
        val service = PingMeApplication.getInstance().sipService
        if (service != null) {
            service.hangUp()
        } else view?.goBack()
    }

    /**
     * Does nothing once the view is detached. Start failures are only logged, so the call
     * continues without the service.
     */
    fun startForegroundCallService(userName: String) {
        if (!isViewAttached()) return
        try {
            val intent = Intent(activity, InCallForegroundService::class.java)
            intent.putExtra("user_name", userName)
            // From Android O a service meant to run in the foreground is started with
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent)
            } else {
                activity.startService(intent)
            }
        } catch (exception: Exception) {
            LogUtils.e(exception)
        }
    }

    /**
     * Emits a caller-ID label for the view. With the anonymous setting it emits string g0 followed
     * by string m and completes. Otherwise it parses the stored MY_CALLER_ID.
     */
    fun requestCallerId(q: QRatesVO) {
        activity.subscribeAutoReset("getCallerId", Observable.create<String> { emitter ->
            val userSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
            LogUtils.w(userSettingsInfo)
            if (userSettingsInfo.SET_ANONYMOUS) {
                emitter.onNext(
                    ResourceUtils.getStringById(R.string.g0) + ": " + ResourceUtils.getStringById(
                        R.string.m
                    )
                )
                emitter.onComplete()
            } else {
                val json = userSettingsInfo.MY_CALLER_ID
                val phoneNumber = AppInfoHelper.parsePhoneNumber(json)
                // A parsed number shows as "<g0>: (+1) 5550100" for country code 1 and national
                // number 5550100. A parse failure is sent as an error.
                if (phoneNumber != null) emitter.onNext(
                    ResourceUtils.getStringById(
                        R.string.g0
                    ) + ": (+" + phoneNumber.countryCode + ") " + phoneNumber.nationalNumber
                ) else emitter.onError(IllegalStateException("no found validNumber"))
            }
        },
            { s -> view?.showCallerId(s) },
            { throwable -> view?.onError(throwable)
                // After reporting the error, the view gets the same label as the anonymous case.
                view?.showCallerId(ResourceUtils.getStringById(R.string.g0) + ": " + ResourceUtils.getStringById(R.string.m)) }, true
        )
    }

    /**
     * Does nothing when the view is detached; errors are only logged.
     */
    fun requestRateNotice(q: QRatesVO) {
        if (!isViewAttached()) return
        activity.subscribeDefault("getRateNotice", callModel.getRateInfo(q),
            { s -> view?.showRateNotice(s) },
            { throwable -> Logger.exception(throwable) }
        )
    }

    /**
     * Returns false when there is no service.
     */
    fun isRecordingActive(): Boolean {
        val service = PingMeApplication.getInstance().sipService
        if (service != null) return service.isRecording()
        return false
    }

    /**
     * Outgoing-call entry point. With RECORD_AUDIO granted it runs the call chain. Otherwise it
     * shows one of two dialogs. If the flag from setPermissionGranted is set, the permission was
     * requested before; when no rationale is due as well, the user is sent to app settings. In
     * every other case PermissionX requests the permission and startCall runs again on grant.
     */
    @SuppressLint("InvalidWakeLockTag")
    fun startCall(telCode: String, number: String) {
        if (!isViewAttached()) return
        // The state is set on the view directly, not through postCallState, so this 0 does not
        // close the screen.
        view?.setCallState(0)
        val userType = AppSystemUtils.getWindowType()
        // The title text is formatted into every permission dialog below.
        val title_text = ResourceUtils.getStringById(R.string.K8)
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Order of the chain: register the receiver on subscribe, fetch the recent record,
            // show the display number on the main thread, then place the call on the io scheduler.
            // A true result tells the view the call is connected.
            activity.subscribeDefault("callNumber", callModel.getRecentCall(telCode, number)
                .doOnSubscribe {
                    // The receiver is registered before the lookup and the call, so state
                    // broadcasts produced by makeCall reach postCallState.
                    val filter = IntentFilter()
                    filter.addAction("com.allanex.service.CALL_CHANGED")
                    filter.addAction("com.allanex.service.CALL_NEW_CALL_IS_COMING")
                    filter.addAction(Intent.ACTION_SCREEN_ON)
                    filter.addAction(Intent.ACTION_SCREEN_OFF)
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(callStateReceiver, filter)
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map { recentVO ->
                    recentCall = recentVO
                    // The display number is set on the main thread. The mapped value only triggers
                    // flatMap, which ignores it.
                    view?.setDisplayNumber(recentVO.displayInCallDialer)
                    Any()
                }
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap { callModel.makeCall(telCode, number, activity) },
                { b -> if (b!!) view?.onCallConnected() },
                { throwable ->
                    if (throwable is CallException) {
                        // A CallException is logged and closes the screen. An AudioStateException
                        // leads to the BLUETOOTH_CONNECT dialogs below. Other errors lead to no
                        // action here.
                        LogUtils.e(throwable)
                        view?.goBack()
                    } else if (throwable is AudioStateException) {
                        // Same rule as for the microphone: asked before and no rationale due means
                        // the settings dialog, otherwise a fresh request.
                        if (UserSettingsPrefs.hasPermission("android.permission.BLUETOOTH_CONNECT") &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                "android.permission.BLUETOOTH_CONNECT"
                            )
                        ) {
                            // Both buttons close the call screen, so after changing settings the
                            // user has to start the call again.
                            val dialog = CustomDialogBuilder(activity)
                                .setTitle(String.format(ResourceUtils.getStringById(R.string.g), title_text))
                                .setMessage(
                                    String.format(
                                        ResourceUtils.getStringById(R.string.f),
                                        title_text,
                                        title_text
                                    )
                                )
                                .setWindowType(userType)
                                .setGravity(R.dimen.f)
                                .setSize(ResourceUtils.getDimenPixelSize(R.dimen.v), ResourceUtils.getDimenPixelSize(R.dimen.v))
                                .setPositiveButton(R.string.l9){ dialog, _ ->
                                    dialog?.dismiss()
                                    view?.goBack()}
                                .setNegativeButton(R.string.p4) { dialog, _ ->
                                    dialog.dismiss()
                                    AppSystemUtils.openAppSettings(activity)
                                    view?.goBack()
                                }
                                .create()
                            dialog.show()
                        } else {
                            // Dialog that requests BLUETOOTH_CONNECT in the app.
                            val dialog = CustomDialogBuilder(activity)
                                .setTitle(String.format(ResourceUtils.getStringById(R.string.g), title_text))
                                .setMessage(
                                    String.format(
                                        ResourceUtils.getStringById(R.string.e),
                                        title_text,
                                        title_text
                                    )
                                )
                                .setWindowType(userType)
                                .setGravity(R.dimen.f)
                                .setSize(ResourceUtils.getDimenPixelSize(R.dimen.v), ResourceUtils.getDimenPixelSize(R.dimen.v))
                                .setPositiveButton(R.string.l9){ dialog, _ ->
                                    dialog?.dismiss()
                                    view?.goBack()}
                                .setNegativeButton(R.string.p4) { dialog, _ ->
                                    dialog.dismiss()
                                    // The request is recorded before asking, so a later refusal
                                    // with no rationale leads to the settings dialog.
                                    UserSettingsPrefs.setPermissionGranted("android.permission.BLUETOOTH_CONNECT")
                                    PermissionX.init(activity).permissions(Manifest.permission.BLUETOOTH_CONNECT)
                                        .request { z1: Boolean, list: List<String>, list1: List<String> ->
                                            if (z1) {
                                                // On grant the whole startCall runs again, including
                                                // the permission check and the lookup.
                                                startCall(telCode, number)
                                            } else {
                                                Logger.error("call fail because has not bt permission")
                                                view?.goBack()
                                            }
                                        }
                                }
                                .create()
                            dialog.show()
                        }
                    }
                })
        } else {
            // The system's label for RECORD_AUDIO is placed into the dialog title and message.
            val pm = activity.packageManager
            val info =
                pm.getPermissionInfo(Manifest.permission.RECORD_AUDIO, 0)
            val permissionMeaning = info.loadLabel(pm).toString()
            // A true flag together with no rationale due sends the user to app settings; otherwise
            // the permission is requested in the app.
            if (UserSettingsPrefs.hasPermission(Manifest.permission.RECORD_AUDIO) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
            ) {
                CustomDialogBuilder(activity)
                    .setTitle(String.format(ResourceUtils.getStringById(R.string.G3),title_text,permissionMeaning))
                    .setMessage(
                        String.format(ResourceUtils.getStringById(R.string.H3),title_text,permissionMeaning)
                    )
                    .setWindowType(userType)
                    .setGravity(R.dimen.f)
                    .setSize(ResourceUtils.getDimenPixelSize(R.dimen.v), ResourceUtils.getDimenPixelSize(R.dimen.v))
                    .setNegativeButton(R.string.R1){ dialog, _ ->
                        dialog?.dismiss()
                        // The screen closes after settings open, so the call is not retried on
                        // return.
                        AppSystemUtils.openAppSettings(activity)
                        view?.goBack()}
                    .setNeutralButton { dialog, _ ->
                        dialog?.dismiss()
                        view?.goBack()
                    }
                    .create()
                    .show()
            } else {
                CustomDialogBuilder(activity)
                    .setTitle(String.format(ResourceUtils.getStringById(R.string.G3),title_text,permissionMeaning))
                    .setMessage(
                        String.format(ResourceUtils.getStringById(R.string.v5),title_text,permissionMeaning)
                    )
                    .setWindowType(userType)
                    .setGravity(R.dimen.f)
                    .setSize(ResourceUtils.getDimenPixelSize(R.dimen.v), ResourceUtils.getDimenPixelSize(R.dimen.v))
                    .setNegativeButton(R.string.I8) { dialog, _ ->
                        dialog.dismiss()
                        // Records the request before asking, as for BLUETOOTH_CONNECT above.
                        UserSettingsPrefs.setPermissionGranted(Manifest.permission.RECORD_AUDIO)
                        PermissionX.init(activity).permissions(Manifest.permission.RECORD_AUDIO)
                            .request { z1: Boolean, list: List<String>, list1: List<String> ->
                                if (z1) startCall(telCode, number)
                                else view?.goBack()
                            }
                    }
                    .setNeutralButton { dialog, _ ->
                        dialog.dismiss()
                        view?.goBack()
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Works like toggleMute, but for the hold state.
     */
    fun toggleHold(): Boolean {
        val service = PingMeApplication.getInstance().sipService
        if (service != null) {
            onHold = !onHold
            service.setHold(onHold)
        }
        return onHold
    }

    /**
     * The record is saved only if startCall's lookup produced one. A call that never reached state
     * 5 is saved with duration 0. It is marked as outgoing and stamped with the finish time.
     */
    fun finishCall() {
        Logger.debug("InCall goBack !!!")
        recentCall?.let {
            if (elapsedMillis == -1L) {
                elapsedMillis = 0L
            }
            it.duringTime = elapsedMillis
            recentCall?.setIsOutCalling(true)
            recentCall?.timeStamp = System.currentTimeMillis()
            val service = PingMeApplication.getInstance().sipService
            // Recording is stopped and sessionId cleared, so a later recordEvent starts a new
            // session.
            if (service != null) {
                sessionId = ""
                service.stopRecording()
            }
            val manager = PingMeApplication.getInstance().recentManager
            manager.saveRecent(it)
        }
        // The balance recheck event is posted even when no record was saved.
        EventBus.getDefault().post(BalanceRecheckEvent(true))
        // The receiver was registered with the local broadcast manager in startCall, so it is
        // removed there. Any error is only logged so teardown continues.
        try {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(callStateReceiver)
        } catch (throwable: Throwable) {
            Logger.warn(throwable.message)
        }
        // The call is released after the receiver is removed. Only then does finishListener run,
        // so a pending incoming-call bundle is handled after the current call ends.
        val service = PingMeApplication.getInstance().sipService
        if (service != null) service.releaseCall()
        finishListener?.onFinish()
    }

    // Starts recording when no session is active, otherwise stops it
    fun recordEvent(telCode: String, phone: String) {
        // Does nothing when the view is detached. Errors are only logged.
        if (!isViewAttached()) return
        activity.subscribeDefault("recordEvent", Observable.create<Boolean> { emitter ->
            if (FormatUtils.isEmptyText(sessionId)) {
                var tel = ""
                var num = ""
                val myPhoneNumber =
                    if (!UserSettingsPrefs.getUserSettingsInfo().SET_ANONYMOUS)
                        AppInfoHelper.parsePhoneNumber(UserSettingsPrefs.getUserSettingsInfo().MY_CALLER_ID)
                    else null
                if (myPhoneNumber != null) {
                    tel = myPhoneNumber.countryCode.toString()
                    num = myPhoneNumber.nationalNumber.toString()
                }
                val service = PingMeApplication.getInstance().sipService
                // The returned id becomes the session id. Without a service it stays empty, so the
                // emitted state is false.
                if (service != null) sessionId =
                    service.startRecording(tel, num, telCode, phone, false)
            } else {
                val service = PingMeApplication.getInstance().sipService
                if (service != null) {
                    sessionId = ""
                    service.stopRecording()
                }
            }
            // Emits true only while a session id is held. After a stop it emits false.
            emitter.onNext(!FormatUtils.isEmptyText(sessionId))
        }, { b -> b?.let { view?.setRecordingState(it) } }
        ) { throwable -> LogUtils.e(throwable) }
    }

}
