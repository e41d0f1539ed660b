/*
 * Application class that builds shared app state. In the main process it stores itself in mApp,
 * opens the database, creates the managers and starts push, tracking and crash reporting. It then
 * runs FirebaseAppInitializer on a background thread. The SIP service, its connection state and
 * the scheduled executor are reached through mInitializer. Other processes skip that setup, so
 * reading mApp or the lateinit fields there throws.
 */
package com.allanex.init

import android.content.Context
import android.os.Build
import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ProcessUtils
import com.pika.lib_signal.SignalController
import com.umeng.commonsdk.UMConfigure
import com.allanex.greendao.manager.AppVOManager
import com.allanex.greendao.manager.CallRecordManager
import com.allanex.greendao.manager.CloudContactManager
import com.allanex.greendao.manager.ContactSessionManager
import com.allanex.greendao.manager.CountryVOManager
import com.allanex.greendao.manager.JsonCacheManager
import com.allanex.greendao.manager.MessageStore
import com.allanex.greendao.manager.RecentRecordManager
import com.allanex.greendao.manager.SipProfileInfoManager
import com.allanex.greendao.manager.SipSessionManager
import com.allanex.greendao.manager.UserSessionManager
import com.allanex.network.AccountRepository
import com.allanex.network.ApiServiceProvider
import com.allanex.network.RetrofitClient
import com.allanex.base.ApiProvider
import dao.DaoMaster
import com.allanex.utils.CallMessageHandler
import com.allanex.utils.CountryUtils
import com.allanex.utils.NotificationChannelSetup
import com.allanex.utils.SignalCallbackHandler
import image.loader.ImageLoader
import logging.LogLevel
import logging.Logger
import org.android.agoo.huawei.HuaWeiRegister
import push.PushSdkCallback
import push.PushSdkDelegate
import api.service.ISipService
import timing.DurationCalculator
import java.util.concurrent.ScheduledThreadPoolExecutor

class PingMeApplication : MultiDexApplication(), ApiProvider {

    companion object {
        lateinit var mApp: PingMeApplication

        // The one application object, under the names the callers use.
        @get:JvmName("instance")
        val instance: PingMeApplication get() = mApp
        @JvmStatic fun getInstance() = mApp
        @JvmStatic fun getApplication() = mApp
        @JvmStatic fun get() = mApp
        @JvmStatic fun getAppDaoManager() = mApp
    }

    lateinit var mInitializer: AppInitializer
    lateinit var pushSdkDelegate: PushSdkDelegate

    // AppVOManager
    lateinit var appDaoManager: AppVOManager

    // CountryVOManager
    lateinit var countryDaoManager: CountryVOManager

    // JsonCacheManager
    lateinit var cacheDaoManager: JsonCacheManager

    // MessageStore
    lateinit var messageDaoManager: MessageStore

    // CallRecordManager
    lateinit var recordDaoManager: CallRecordManager

    // CloudContactManager
    lateinit var cloudContactDaoManager: CloudContactManager

    // RecentRecordManager
    lateinit var recentManager: RecentRecordManager

    // UserSessionManager
    lateinit var userSessionManager: UserSessionManager

    // ContactSessionManager
    lateinit var contactManager: ContactSessionManager

    // SipSessionManager
    lateinit var sipSessionManager: SipSessionManager

    lateinit var sipProfileInfoManager: SipProfileInfoManager

    lateinit var soundPoolHandler: CallMessageHandler

    lateinit var domain: AccountRepository

    lateinit var imageLoader: ImageLoader

    /**
     * True from onServiceConnected until onServiceDisconnected in the initializer's connection.
     */
    fun isServiceConnected(): Boolean {
        return mInitializer.isConnected()
    }

    /**
     * Reading this may start a bind through the initializer's getter, and it returns null until
     * the service connects.
     */
    val sipService: ISipService?
        get() = mInitializer.sipService

    val scheduledExecutor: ScheduledThreadPoolExecutor
        get() = mInitializer.executor

    /** Opens the database and creates the managers, the repository and the image loader. */
    private fun initDataLayer() {
        // One writable session feeds every manager. contactManager and userSessionManager are
        // built before the managers and the repository that take them, so this order must be kept.
        val daoSession = DaoMaster(DaoMaster.OpenHelper(this).writableDb).newSession()
        appDaoManager = AppVOManager(daoSession.appVODao)
        countryDaoManager = CountryVOManager(daoSession.countryVODao)
        cacheDaoManager = JsonCacheManager(daoSession.jsonCacheDao)
        userSessionManager = UserSessionManager(daoSession.userSessionDao)
        contactManager = ContactSessionManager(daoSession.contactSessionDao)
        messageDaoManager = MessageStore(daoSession.messageVODao, contactManager)
        recordDaoManager = CallRecordManager(daoSession.recordVODao, contactManager, userSessionManager)
        cloudContactDaoManager = CloudContactManager(daoSession.cloudContactDao)
        recentManager = RecentRecordManager(daoSession.recentVODao)
        sipSessionManager = SipSessionManager(daoSession.sipSessionDao, userSessionManager)
        sipProfileInfoManager = SipProfileInfoManager(daoSession.sipProfileInfoDao)
        domain = AccountRepository(RetrofitClient(userSessionManager), userSessionManager, cacheDaoManager, sipSessionManager)
        imageLoader = ImageLoader(this)
    }

    /**
     * Most setup is limited to the process whose current process name equals the package name,
     * while the SignalController setup at the end runs in every process.
     */
    override fun onCreate() {
        super.onCreate()
        // These calls run before logging is switched off below.
        LogUtils.w(DeviceUtils.getManufacturer())
        LogUtils.w(DeviceUtils.getModel())
        LogUtils.d(ProcessUtils.getCurrentProcessName(), "com.allanex")
        if (ProcessUtils.getCurrentProcessName() == "com.allanex") {
            // Both loggers are silenced in this process: Logger's level is NONE and the BlankJ log
            // switch is off.
            Logger.init(applicationContext.packageName).methodCount(3).build().setLogLevel(LogLevel.NONE)
            LogUtils.getConfig().setLogSwitch(false) // การตั้งค่า Logging ของ BlankJ

            // Set before anything that reads PingMeApplication.mApp, such as the init thread
            // started below.
            mApp = this
            // The data layer comes next: start-up code and the init thread read the managers.
            initDataLayer()
            // The callback gives the push SDK the application context and a class name returned as
            // a plain string.
            pushSdkDelegate = PushSdkDelegate.create(object : PushSdkCallback {
                override fun getContext(): Context {
                    return applicationContext
                }

                override fun getPushClassName(): String {
                    val className = "com.allanex.GeTuiPush"
                    LogUtils.i(className)
                    return className
                }
            })
            pushSdkDelegate.init(this)
            pushSdkDelegate.registerListener(PushMessageListener())

            sdk.TrackingSdk.getInstance().init(this)
            ApiServiceProvider.init()
            CountryUtils.loadCountries()
            // Called for its side effect: constructing the handler installs it as the default
            // uncaught-exception handler.
            CrashHandler.getInstance()
            // Assigned before startAppInitialization and before any use of isServiceConnected,
            // sipService or scheduledExecutor; reading the lateinit earlier throws
            // UninitializedPropertyAccessException.
            mInitializer = FirebaseAppInitializer()

            soundPoolHandler = CallMessageHandler()
            // Runs after every field the init thread reads is set, including domain and the
            // managers used by restoreSessions.
            startAppInitialization()

            // Skipped when DeviceUtils.getModel() equals this single value.
            if (DeviceUtils.getModel() != "FRD-AL00") { // check device model
                initThirdPartySdks()
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelSetup.createNotificationChannels(this)
            }
        }
        SignalController.initSignal(intArrayOf(3, 6, 11), this, SignalCallbackHandler())
    }

    /**
     * The pre-init runs on the main thread, while initPush runs on a new plain thread and may
     * still be running when onCreate returns.
     */
    private fun initThirdPartySdks() {
        HuaWeiRegister.register(applicationContext)
        UMConfigure.setLogEnabled(true) // log ของ UMeng
        UMengInitializer.preInit(this)
        object : Thread() {
            override fun run() {
                UMengInitializer.initPush(applicationContext)
            }
        }.start()
    }

    /**
     * Starts DurationCalculator, then runs the initializer on a new thread, so onCreate does not
     * wait for it. Each call repeats every initialize step, so a second call would register a
     * second set of lifecycle callbacks.
     */
    fun startAppInitialization() {
        DurationCalculator.start()
        object : Thread() {
            override fun run() {
                mInitializer.initialize(mApp)
            }
        }.start()
    }
}
