/*
 * Runs the launch screen: a fixed timer and an account check run side by side, and the app moves
 * to MainActivity only after both have finished. startSplash starts both; the system-info fetch
 * leads into createRoverAccount, and each branch sets its own flag under the presenter's lock
 * before calling navigateToMainIfReady. Permission checking is separate and reports to the
 * LaunchView.
 */
package com.allanex.mvpframework.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.model.DeviceInfoModel
import com.allanex.network.ApiServiceProvider
import com.allanex.ui.activity.MainActivity
import com.allanex.utils.FormatUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import mvpview.LaunchView
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class SplashPresenter(activity: BaseActivity) : Presenter<LaunchView>(activity) {
    private val model = DeviceInfoModel()
    /**
     * Set by the timer's doFinally; it is read together with infoReady under the presenter's
     * monitor.
     */
    private var timeoutReached = false
    /**
     * Set when createRoverAccount ends, whether it succeeded or failed.
     */
    private var infoReady = false
    private var permissions: Array<String>
    private val timeoutSeconds = 3L

    @SuppressLint("CheckResult")
    fun startSplash() {
        // 启动 3 秒计时；计时结束后标记超时，并在账号信息也就绪时跳转首页
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .delay(1, TimeUnit.SECONDS)
            .take(timeoutSeconds)
            .doFinally {
                LogUtils.i("执行TIME次后最终到此")
                // Ticks arrive at about 1, 2 and 3 seconds: interval starts at 0, delay shifts it
                // by one second, and take(3) cuts it off. doFinally then runs when the stream ends
                // or is disposed, and it marks the timeout inside the lock so the check cannot
                // interleave with the account callback.
                synchronized(this@SplashPresenter) {
                    timeoutReached = true
                    navigateToMainIfReady()
                }
            }
            .subscribe(
                { aLong -> LogUtils.i("Start timing : $aLong") },
                { throwable -> LogUtils.e(throwable) }
            )

        // 获取系统信息；无论成功与否，之后都去创建账号
        activity.subscribeDefault("initSystemInfo", model.getUserSystemInfo(),
            {
                // Called on success and on failure alike, so a failed system-info fetch still
                // leads to the account step and infoReady still gets set.
                createRoverAccount()
            }, { e ->
                createRoverAccount()
                LogUtils.e(e)
            }
        )
    }

    private fun navigateToMainIfReady() {
        LogUtils.i(timeoutReached, infoReady)

        // Whichever flag is set second triggers the jump, and the first caller returns here;
        // extras from the launch intent are passed on to MainActivity.
        if (!timeoutReached || !infoReady) return
        LogUtils.i("go to main")
        MainActivity.start(activity, activity.intent.extras)
        activity.finish()
    }

    init {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so it is
        // requested only there.
        permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.READ_PHONE_STATE)
        } else {
            arrayOf(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE)
        }
    }

    fun checkPermissions() {
        // 0 equals PackageManager.PERMISSION_GRANTED; if even one permission is missing, the whole
        // list goes to requestPermissions.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == 0 }) {
            LogUtils.i("has Permission")
            view?.onPermissionsGranted()
        } else {
            LogUtils.i("has no permissions and apply")
            view?.requestPermissions(permissions.toList())
        }
    }

    /**
     * 先查看用户是否已经创建了账号
     *
     * 1.如果已经创建了账号，则不再请求
     * 2.如果还没创建，去请求后端账号
     */
    fun createRoverAccount() {
        Observable
            .create { emitter: ObservableEmitter<Boolean> ->
                val now = Date()
                LogUtils.i(TimeUtils.date2String(now))
                val result = PingMeApplication.instance.userSessionManager.isRegister// 返回boolean，标识是否创建了账号
                emitter.onNext(result)
            }
            .map { result ->
                val systemInfo = UserSystemPrefs.getUserSystemInfo()
                // The device ID is filled before the register check, so registered users get one
                // too, e.g. a random UUID followed by "_" and the channel ID.
                if (FormatUtils.isEmptyText(systemInfo.UNIQUE_DEVICE_ID)) {
                    systemInfo.UNIQUE_DEVICE_ID = UUID.randomUUID().toString() + "_" + ApiServiceProvider.getChannelID()
                    UserSystemPrefs.saveUserSystemInfo(systemInfo)
                }
                result
            }
            .flatMap { register ->
                val now1 = Date()
                LogUtils.i(TimeUtils.date2String(now1))
                // A registered user skips getLoginCallPin: the exception routes to the error
                // callback, which still sets infoReady, so the splash moves on either way.
                if (register) throw IllegalStateException("user has registered, so return")
                model.getLoginCallPin()
            }
            .also {
            activity.subscribeDefault("createRoverAccount", it, { response ->
                LogUtils.i(TimeUtils.date2String(Date()))
                synchronized(this@SplashPresenter) {
                    infoReady = true
                    navigateToMainIfReady()
                }
            }, { throwable ->
                LogUtils.e(throwable)
                LogUtils.i(TimeUtils.date2String(Date()))
                synchronized(this@SplashPresenter) {
                    infoReady = true
                    navigateToMainIfReady()
                }
            }
            )
        }
    }
}
