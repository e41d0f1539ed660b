/*
 * Base activity that runs a fixed creation sequence: a pre-init hook, the content view, the push
 * agent start, the optional intent extras, view lookup, click listeners and the portrait lock.
 * RxJava requests go through keyed observers that deliver on the main thread and pass errors to
 * handling chosen by exception type. Observers stored in pendingRequests under a key are reused by
 * later subscriptions with that key and can be cancelled by it. RequestSubscriber calls back into
 * handleApiError, onBaseError and the profile result fields. Some API return codes trigger a
 * logout that clears sessions, caches and settings.
 */
package com.allanex.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.message.PushAgent
import com.allanex.R
import com.allanex.been.VerificationVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.network.ApiServiceProvider
import com.allanex.service.receiver.CommonBroadcastReceiver
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.ValidateCaptchaActivity
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.LoadingProgressDialog
import com.allanex.widget.TouchInterceptor
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import exceptions.AdCallException
import exceptions.ApiException
import exceptions.FirstTollFreeMsgException
import exceptions.ProfileIncompleteException
import events.CloudStateEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.LogLevel
import logging.Logger
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Filled only when clearSubscription is false; createSubscriber reads it for reuse, and
     * cancelRequest empties it one key at a time.
     */
    private val pendingRequests = mutableMapOf<String, Observer<*>>()
    /**
     * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
     * activity is started.
     */
    private val commonReceiver = CommonBroadcastReceiver(this@BaseActivity)
    /**
     * Offered each ACTION_DOWN in the order they were added; the first one that returns true
     * consumes the event.
     */
    private val touchListeners = mutableListOf<TouchInterceptor>()
    /**
     * Non-null while the fallback error dialog of handleApiError is open, so later errors do not
     * stack a second dialog; its positive button resets it.
     */
    private var errorDialog: BottomDialog? = null
    /**
     * Starts false, is set in onPause and is cleared in onResume, so onReturnToForeground runs
     * only on a resume with no pause since the previous resume, which in the usual lifecycle is
     * the first resume after creation.
     */
    private var paused = false
    private var statusBarTinted: Boolean = false
    /**
     * lastResultCode takes the profile status from a ProfileIncompleteException and resultCode
     * takes the value from the profile dialog callback; onResume passes both to
     * handleMelteRexMode.
     */
    private var lastResultCode : Int = -2
    private var resultCode : Int = -1

    protected var backButton: SuperTextView? = null
        /**
         * The distinct JVM name keeps this getter from clashing with the explicit getBackButton
         * below, which has the same JVM signature.
         */
        @JvmName("backButtonOrNull") get
        private set

    protected fun getBackButton(): SuperTextView? = backButton

    protected var rightButton: SuperTextView? = null
        private set

    /**
     * Runs after super.onCreate and before initContentView.
     */
    protected open fun onPreInit() {}

    /**
     * Must set the layout, because initViews looks up its views right after the bundle step.
     */
    abstract fun initContentView()

    /**
     * Either button may be absent from the layout; the property then stays null and the safe calls
     * skip the ripple adjuster.
     */
    protected open fun initViews() {
        backButton = findViewById(R.id.u)
        backButton?.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))

        rightButton = findViewById(R.id.T3)
        rightButton?.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))

        // setTransparentStatusBar returns true on every call, so the flag is always set and a
        // status bar spacer view, if the layout has one, is resized.
        if (setTransparentStatusBar()) {
            statusBarTinted = true
            val statueBar = findViewById<SuperTextView?>(R.id.S6)
            if (statueBar != null) {
                adjustStatusBarHeight(statueBar)
            }
        }

    }

    protected open fun setupClickListeners() {
        backButton?.setOnClickListener { onBackPressed() }
    }

    protected open fun onReturnToForeground() {}

    /**
     * Returns the observer stored under key unless clearSubscription is true, in which case a new
     * one is built and not stored. For example, two calls with key "a" and false get the same
     * observer, so the second call's callbacks are never used.
     */
    private fun <T : Any> createSubscriber(key: CharSequence, onNext: Consumer<in T>, onError: Consumer<Throwable>?, onComplete: Action?, clearSubscription: Boolean, vararg returnCode: Int): Observer<T> {
        @Suppress("UNCHECKED_CAST")
        var subscriber = pendingRequests[key] as Observer<T>?
        if (subscriber == null || clearSubscription) {
            subscriber = DisposingObserver<T>(RequestSubscriber(onComplete, onError, this@BaseActivity, returnCode, onNext))
            if (!clearSubscription) {
                // Stored under the String form of key so that lookups with an equal String match.
                pendingRequests[key.toString()] = subscriber
            }
        }
        return subscriber
    }

    /**
     * Subscribes on the io scheduler, delivers on the main thread and binds the subscription to
     * the lifecycle through AutoDispose, so it is disposed at the lifecycle event that matches the
     * one current at subscription. Throws IllegalArgumentException when observable or onNext is
     * null.
     */
    fun <T : Any> subscribeWithKey(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>?, onError: Consumer<Throwable>?, onComplete: Action?, clearSubscription: Boolean, vararg returnCode: Int) {
        if (onNext == null || observable == null) {
            throw IllegalArgumentException("observable or onNext can not be null")
        }
        val subscriber = createSubscriber(key, onNext, onError, onComplete, clearSubscription, *returnCode)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose {
                    // With clearSubscription true, disposing the stream, for example through the
                    // lifecycle, also runs the observer's onComplete, so the completion action
                    // runs even when the stream is cut off.
                    if (clearSubscription) {
                        subscriber.onComplete()
                    }
                }
                .`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe(subscriber)
    }

    /**
     * Disposes a DisposingObserver, or only calls onComplete on any other stored observer, then
     * removes the key so the next subscription under it builds a new observer.
     */
    fun cancelRequest(key: CharSequence) {
        if (pendingRequests.isEmpty()) {
            return
        }
        if (pendingRequests.containsKey(key)) {
            val disposable = pendingRequests[key]
            if (disposable is DisposingObserver<*>) {
                disposable.dispose()
            } else if (disposable != null) {
                disposable.onComplete()
            }
            pendingRequests.remove(key.toString())
        }
    }

    /**
     * Keeps the stored observer for the key and adds a completion action.
     */
    fun <T : Any> subscribeWithComplete(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>?, onError: Consumer<Throwable>?, onComplete: Action?, vararg returnCode: Int) {
        subscribeWithKey(key, observable, onNext, onError, onComplete, false, *returnCode)
    }

    /**
     * Same as subscribeWithKey without a completion action; the caller chooses whether the
     * observer is stored.
     */
    fun <T : Any> subscribeAutoReset(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>, onError: Consumer<Throwable>?, clearSubscription: Boolean, vararg returnCode: Int) {
        subscribeWithKey(key, observable, onNext, onError, null, clearSubscription, *returnCode)

    }
    fun <T : Any> subscribeDefault(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>, onError: Consumer<Throwable>?, vararg returnCode: Int) {
        subscribeAutoReset(key, observable, onNext, onError, false, *returnCode)
    }

    /** The same without codes, so the error callback can follow the call as a trailing lambda. */
    fun <T : Any> subscribeDefault(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>, onError: Consumer<Throwable>?) =
        subscribeAutoReset(key, observable, onNext, onError, false)

    /**
     * Only observable is checked, because onNext is non-null by type. The only exempt return code
     * is Integer.MAX_VALUE, so other ApiException codes still reach handleApiError. Unlike
     * subscribeWithKey, this subscription is not bound to the lifecycle.
     */
    fun <T : Any> subscribeInBackground(key: CharSequence, observable: Observable<T>?, onNext: Consumer<in T>, onError: Consumer<Throwable>?) {
        if (observable == null) {
            throw IllegalArgumentException("observerInBackground observable or onNext can not be null")
        }
        val subscriber = createSubscriber(key, onNext, onError, null, false, Integer.MAX_VALUE)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    /**
     * Called by RequestSubscriber for AdCallException while the activity is not finishing. The
     * default does nothing, so a subclass must override it for those errors to reach onError.
     */
    protected open fun onBaseError(e: AdCallException, onError: Consumer<Throwable>) {}

    /**
     * Chooses which touches isTouchOutsideEditText treats as outside the focused field.
     */
    protected open val focusHideMode: FocusMode
        get() = FocusMode.Always

    /**
     * The window position of the focused EditText is compared with the raw touch point. Always is
     * true outside the bounds or on the edge; Above needs more than 10 px above the top; Below
     * needs more than 10 px past the bottom. Example: a field at y=500 with height 100 in Below
     * mode hides the keyboard for rawY 611 but not for 605.
     */
    private fun isTouchOutsideEditText(v: View?, ev: MotionEvent?): Boolean {
        if (v != null && v is EditText && ev != null) {
            val topLeft = IntArray(2)
            v.getLocationInWindow(topLeft)
            return when (focusHideMode) {
                FocusMode.Always -> (ev.rawX <= topLeft[0]) || ev.rawX >= (topLeft[0] + v.measuredWidth) ||
                        ev.rawY <= (topLeft[1])|| ev.rawY >= (topLeft[1] + v.measuredHeight)
                FocusMode.Above -> ev.rawY < (topLeft[1] - 10)
                FocusMode.Below -> ev.rawY > (topLeft[1] + v.measuredHeight + 10)
            }
        }
        return false
    }

    /**
     * Only ACTION_DOWN is inspected. The keyboard is hidden before the listeners run, and a
     * listener that returns true stops super, so the views never get the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if ((ev != null) && (ev.action == MotionEvent.ACTION_DOWN)) {
            val currentFocus = currentFocus
            if (isTouchOutsideEditText(currentFocus, ev)) {
                AppSystemUtils.hideSoftKeyboard(this)
            }
            for (listener in touchListeners) {
                if (listener.dispatchTouch(ev, currentFocus)) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * When true, onCreate passes the intent extras to onBundleReady, and requireBundle stops
     * throwing for that reason.
     */
    protected open fun requiresBundle(): Boolean = false

    protected open fun onBundleReady(bundle: Bundle) {}

    /**
     * Casts to LinearLayout.LayoutParams, so the spacer must sit in a LinearLayout or a
     * ClassCastException is thrown.
     */
    protected open fun adjustStatusBarHeight(statueBar: SuperTextView) {
        val layoutParams = statueBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = ScreenUtils.getStatusBarHeight()
        statueBar.layoutParams = layoutParams
    }

    /**
     * The layout flags let content draw under the status bar, and the bar then gets a fixed color
     * from resources.
     */
    private fun setTransparentStatusBar(): Boolean {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val decorViewInsetTop = window.decorView
        decorViewInsetTop.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = ResourceUtils.getColorById(R.color.U)
        return true
    }

    fun isStatusBarTinted(): Boolean {
        return statusBarTinted
    }

    protected fun provideBundle(): Bundle = requireBundle()

    protected val bundle: Bundle
        @JvmName("bundleOrThrow") get() = requireBundle()

    protected fun getBundle(): Bundle = requireBundle()

    /**
     * error() throws IllegalStateException when the subclass has not opted in through
     * requiresBundle or when the intent has no extras. provideBundle, bundle and getBundle all
     * delegate here.
     */
    protected fun requireBundle(): Bundle {
        if (!requiresBundle()) error("不允许提供 bundle")
        intent.extras?.let { return it }
        error("请 保证 bundle 不为空")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreInit()
        initContentView()
        PushAgent.getInstance(this).onAppStart()
        if (requiresBundle()) {
            // An IllegalStateException from missing extras, or thrown inside onBundleReady,
            // finishes the activity, but onCreate still goes on to initViews and
            // setupClickListeners.
            try {
                onBundleReady(intent.extras ?: error("请 保证 bundle 不为空"))
            } catch (e: IllegalStateException) {
                finish()
            }
        }
        initViews()
        setupClickListeners()
        @Suppress("SourceLockedOrientationActivity")
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The flags overload exists from API 26, and RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps out.
            registerReceiver(commonReceiver, CommonBroadcastReceiver.createFilter(), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(commonReceiver, CommonBroadcastReceiver.createFilter())
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(commonReceiver)
    }

    /**
     * Chooses the reaction by return code; only the specific codes below and the fallback branch
     * exist, and the fallback's code-based logout applies only to the codes it lists.
     */
    fun handleApiError(e: ApiException, onError: Consumer<Throwable>) {

        if(e.returnCode == 300002 || e.returnCode == 400001){
            // Both buttons dismiss and then forward the error to onError; the negative button
            // first opens RechargeActivity.
            CustomDialogBuilder(this@BaseActivity)
                    .setIcon(ProfileDialogHelper.getWarningIconRes())
                    .setTitle(ResourceUtils.getStringById(R.string.l2))
                    .setMessage(e.message)
                    .setPositiveButton(R.string.sa)
                    { dialog, _ ->
                        dialog.dismiss()
                        onError.accept(e)
                    }
                    .setNegativeButton(R.string.s5) { dialog, _ ->
                        RechargeActivity.launch(this@BaseActivity, ResourceUtils.getStringById(R.string.sa))
                        dialog.dismiss()
                        onError.accept(e)
                    }.create().show()
        }else if(e.returnCode == 100010){
            // In this branch onError is never called. The message is force-unwrapped, so a null
            // message throws NullPointerException.
            LoadingProgressDialog.hide(this)
            ValidateCaptchaActivity.launch(this, e.message!!)
        }else if(e.returnCode == 400000){

            // The positive button has no listener, so only the negative button forwards the error.
            CustomDialogBuilder(this@BaseActivity)
                    .setIcon(ProfileDialogHelper.getWarningIconRes())
                    .setTitle(ResourceUtils.getStringById(R.string.r1))
                    .setMessage(e.message)
                    .setPositiveButton(R.string.sa, null)
                    .setNegativeButton(R.string.n7) { dialog, _ ->
                        dialog.dismiss()
                        onError.accept(e)
                    }.create().show()
        } else {
            LogUtils.i(e.message)
            // If a fallback dialog is already open, this error is only logged and its onError is
            // not called.
            if (errorDialog == null) {
                errorDialog = CustomDialogBuilder(this)
                        .setIcon(R.mipmap.D1)
                        .setMessage(e.message)
                        .setPositiveButton { dialog, _ ->
                            dialog.dismiss()
                            errorDialog = null
                            onError.accept(e)
                        }.create()
                errorDialog?.show()
            }
            if (Logger.getSettings().logLevel == LogLevel.FULL) {
                e.printStackTrace()
            }

            // The logout runs whether or not the dialog was shown.
            if (e.returnCode == 200017 || e.returnCode == 200039 || e.returnCode == 100014) {
                // Uses the fixed key "logout", so repeated logouts reuse the first stored observer
                // and its callbacks.
                subscribeDefault("logout", logoutObservable(), {
                    Logger.info("because of the return code from network, account Logout success")
                }, { error ->
                    Logger.error(error)
                    // Clears local data when the logout stream fails despite the fallback inside
                    // logoutObservable.
                    logoutAndClearData()
                })
            }
        }

    }

    fun addTouchListener(touchListener: TouchInterceptor) {
        touchListeners.add(touchListener)
    }

    /**
     * Both the success path (map) and the error path (onErrorReturn with an empty VerificationVO)
     * clear local data, so a failed status request still logs the user out locally. The clearing
     * then runs on the io scheduler.
     */
    fun logoutObservable(): Observable<VerificationVO> {
        return PingMeApplication.instance.domain.getVerificationStatus()
            .subscribeOn(Schedulers.io())
            .map {
                logoutAndClearData()
            it
         }.onErrorReturn {
            logoutAndClearData()
             VerificationVO()
         }.doOnNext {EventBus.getDefault().post(CloudStateEvent(false))}
    }

    /**
     * Runs on the caller's thread. Session managers are cleared first, then the caches, then the
     * stored settings and flags, then the API session, and last the CloudStateEvent(false) is
     * posted.
     */
    fun logoutAndClearData() {
            PingMeApplication.instance.sipProfileInfoManager.clear()
            PingMeApplication.instance.userSessionManager.clear()
            PingMeApplication.instance.sipSessionManager.clear()
            UserSettingsPrefs.setFirstUploadContactTag(true)
            PingMeApplication.instance.cacheDaoManager.clearAll()
            PingMeApplication.instance.cacheDaoManager.clearCache()
            val userSetting = UserSettingsPrefs.getUserSettingsInfo()
            userSetting.setMY_CALLER_ID("")
            UserSettingsPrefs.saveUserSettingsInfo(userSetting)

            UserSettingsPrefs.setLastUpDataSmsListDate("")
            UserSettingsPrefs.setShouldGetChatList(true)
            UserSettingsPrefs.setMissCallCount(0)
            ApiServiceProvider.clearSession()
            EventBus.getDefault().post(CloudStateEvent(false))
    }

    /**
     * Read from the session manager on each access, with no local caching.
     */
    val isLoggedIn: Boolean
        get() = PingMeApplication.instance.userSessionManager.isLogin

    override fun onPause() {
        super.onPause()
        paused = true
        AppSystemUtils.hideSoftKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        if (!paused) {
            onReturnToForeground()
        }
        paused = false

        // Passes the current resultCode and lastResultCode; only the first callback is used, and
        // it stores the new resultCode.
        ProfileDialogHelper.handleMelteRexMode(null, this, resultCode, lastResultCode, {
            resultCode = it
        },{

        },{

        },{

        },{

        })
    }

    /**
     * Forwards onNext and onComplete to the given actions and ignores the Disposable in
     * onSubscribe. All error handling sits inside errorAction?.run, so with a null errorAction
     * errors are dropped. Exceptions thrown while handling are caught and logged.
     */
    private class RequestSubscriber<T : Any>(
            private val completeAction: Action?,
            private val errorAction: Consumer<Throwable>?,
            private val activity: BaseActivity,
            private val specifiedCode: IntArray,
            private val nextAction: Consumer<in T>
    ): Observer<T> {

        override fun onComplete() {
            completeAction?.run()
        }

        override fun onSubscribe(d: Disposable) {}

        @Suppress("KotlinConstantConditions")
        override fun onError(e: Throwable) {
            errorAction?.run {
                try {
                    when (e) {
                        is AdCallException -> {
                        if(!activity.isFinishing){
                            activity.onBaseError(e,this)
                        }
                        }
                        is FirstTollFreeMsgException -> {
                            if (!activity.isFinishing) {
                                MessageDialogBuilder(activity)
                                        .setMessageText(e.result.content)
                                        .setPositiveButton(R.string.L8, {dialog,_ ->
                                            dialog.dismiss()
                                            AppSystemUtils.openUrl(activity, e.result.link)
                                        }, false)
                                        .setNegativeButton(R.string.sa, null)
                                        .create()
                                        .show()
                            }
                        }
                        is ProfileIncompleteException -> {
                            // The profile status is saved before the dialog is shown. The callback
                            // stores its code and turns 2 into -1 before forwarding; for example,
                            // 2 gives -1 and 1 stays 1.
                            activity.lastResultCode = e.result.profileStatus
                            ProfileDialogHelper.checkProfileForActivity(e.result.profileStatus, e.result.needSetPhone,activity,{

                                activity.resultCode = it
                                if(activity.resultCode == 2) {
                                    activity.resultCode = -1
                                }
                                accept(e)
                            })
                        }
                        is ApiException -> {
                            // Codes listed in specifiedCode, or a finishing activity, skip
                            // handleApiError and go straight to onError. For example, returnCode 1
                            // with specifiedCode [1] calls accept directly.
                            if(!activity.isFinishing && !specifiedCode.contains(e.returnCode)) {
                                activity.handleApiError(e, this)
                            } else {
                                accept(e)
                            }
                        }
                        else -> accept(e)
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }

        override fun onNext(result: T) {
            nextAction.accept(result)
        }
    }

    /**
     * Read through focusHideMode to pick a branch in isTouchOutsideEditText.
     */
    enum class FocusMode{
        Always, Above, Below
    }
}
