/*
 * Runs the app's start-up work through initialize, which PingMeApplication calls on a background
 * thread. In order, it initializes Firebase, binds the SIP service, uploads a saved crash report,
 * registers activity lifecycle callbacks, configures the downloader and migrates legacy storage,
 * then repairs stored records. serviceConnection fills sipService and isConnected when the system
 * connects and clears both on disconnect. Subclasses override initialize and call super first.
 */
package com.allanex.init

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.FirebaseApp
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.service.ValidatePurchaseService
import com.allanex.service.sip.PjSua2Service
import com.allanex.utils.FormatUtils
import app.download.DownloadConfig
import app.download.DownloadManagerHolder
import logging.Logger
import io.reactivex.schedulers.Schedulers
import api.service.ISipService
import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor

abstract class AppInitializer {

    private var currentActivity: Activity? = null
    private var isConnected = false

    /**
     * Binding is asynchronous, so a read while the field is null starts a bind and still returns
     * null. The value appears only after onServiceConnected runs, and every further null read asks
     * to bind again.
     */
    var sipService: ISipService? = null
        get() {
            if (field == null) {
                val intent = Intent(PingMeApplication.mApp, PjSua2Service::class.java)
                PingMeApplication.mApp.bindService(intent, serviceConnection, BIND_AUTO_CREATE)
            }
            return field
        }
        private set

    fun isConnected(): Boolean {
        return isConnected
    }

    val executor: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)

    /**
     * The system delivers these callbacks on the main thread; a disconnect clears the stub, so the
     * next sipService read requests a new bind.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            sipService = ISipService.SipServiceStub.asInterface(service)
            isConnected = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.logInfo("Sip PjSua2: " + name?.className + ": onServiceDisconnected")
            sipService = null
            isConnected = false
        }
    }

    /**
     * Gives the download manager a config built on the external files directory and a pool of five
     * daemon threads named by the download-schedule-pool-%d pattern, then decides whether legacy
     * files must be migrated.
     */
    private fun initDownloader(application: PingMeApplication) {
        // Initialize Downloader
        val cacheDir = FormatUtils.getExternalFilesDirectory()
        LogUtils.i("file " + cacheDir.path)
        // define cacheDir and other configurations
        val config: DownloadConfig = DownloadConfig.Builder(application)
            .setCacheDir(cacheDir)
            .setExecutor(
                ScheduledThreadPoolExecutor(
                    5,
                    org.apache.commons.lang3.concurrent.BasicThreadFactory.Builder()
                        .namingPattern("download-schedule-pool-%d")
                        .daemon(true)
                        .build()
                )
            )
            .setThreadPriority(5)
            .setCorePoolSize(5)
            .build()
        DownloadManagerHolder.getManager(application).init(config)

        /// migrate legacy files to the app's specific external files directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, migration runs only while the app still has legacy external storage;
            // the branch below Q always migrates.
            if (Environment.isExternalStorageLegacy()) {
                LogUtils.i("isExternalStorageLegacy true")
                migrateLegacyFiles()
            } else LogUtils.i("isExternalStorageLegacy false")
        } else {
            //Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            LogUtils.i("isExternalStorageLegacy true")
            migrateLegacyFiles()
        }
    }

    /**
     * Counts started minus stopped activities. isForeground true means no activity is started, and
     * it starts true, so the next onActivityStarted runs restorePendingPurchases once and clears
     * the flag. Example: A starts (1, restore runs), B starts (2), A stops (1), B stops (0, flag
     * set), then A starts again (1, restore runs again).
     */
    private fun registerLifecycleCallbacks(application: PingMeApplication) {
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            var startedActivityCount = 0
            var isForeground = true
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Clears the reference only when the destroyed activity is the one held, so
                // destroying an older activity keeps a newer one.
                if (currentActivity === activity) currentActivity = null
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {
                startedActivityCount = startedActivityCount + 1
                if (startedActivityCount <= 0) startedActivityCount = 0

                // Código a ser executado quando o aplicativo se tornar ativo novamente
                if (isForeground) {
                    isForeground = false
                    ValidatePurchaseService.restorePendingPurchases(activity)
                }
                currentActivity = activity
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivityCount = startedActivityCount - 1
                if (startedActivityCount <= 0) isForeground = true
            }
        })
    }

    /**
     * Downloads go to the pictures directory, record and audio go to subfolders of the external
     * files directory, and share is deleted. Copies leave the sources in place, so every start
     * that reaches this method copies them again. The listener returns false, which in BlankJ
     * FileUtils keeps a destination file that already exists rather than replacing it. Exceptions
     * are only logged, so one failed folder does not stop the others.
     */
    private fun migrateLegacyFiles() {
        /// DOWNLOADS
        val srcDownloads = File(
            FormatUtils.getAppStorageDirectory(),
            "downloads"
        )
        if (srcDownloads.exists()) {
            val destDownloads = FormatUtils.getPicturesDirectory()
            try {
                FileUtils.copy(srcDownloads, destDownloads) { srcFile: File, destFile: File ->
                    LogUtils.i("srcFile " + srcFile.path)
                    LogUtils.i("destFile " + destFile.path)
                    false
                }
            } catch (e: Exception) {
                LogUtils.e(e.message.toString())
            }
        }

        /// SHARE
        val srcShare =
            File(FormatUtils.getAppStorageDirectory(), "share")
        if (srcShare.exists()) {
            FileUtils.delete(srcShare)
        }

        /// RECORD
        val srcRecord =
            File(FormatUtils.getAppStorageDirectory(), "record")
        if (srcRecord.exists()) {
            val dstRecord =
                File(FormatUtils.getExternalFilesDirectory(), "record")
            try {
                val recordCopied = FileUtils.copy(srcRecord, dstRecord) { srcFile: File, destFile: File ->
                    LogUtils.i("srcFile " + srcFile.path)
                    LogUtils.i("destFile " + destFile.path)
                    false
                }
                // Stored record paths are updated only when the copy reports success.
                if (recordCopied) PingMeApplication.mApp.recordDaoManager.updateRecordFilePaths()
            } catch (e: java.lang.Exception) {
                LogUtils.e(e.message.toString())
            }
        }

        /// AUDIO
        val srcAudio = File(
            FormatUtils.getAppStorageDirectory(),
            "audio"
        )
        if (srcAudio.exists()) {
            val destDownloads = File(
                FormatUtils.getExternalFilesDirectory(),
                "audio"
            )
            try {
                val audioCopied = FileUtils.copy(srcAudio, destDownloads) { srcFile: File, destFile: File ->
                    LogUtils.i("srcFile " + srcFile.path)
                    LogUtils.i("destFile " + destFile.path)
                    false
                }
                // Voice message paths are likewise fixed only when the audio copy reports
                // success.
                if (audioCopied) PingMeApplication.mApp.messageDaoManager.fixVoiceLocalPaths()
            } catch (e: java.lang.Exception) {
                LogUtils.e(e.message.toString())
            }
        }
    }

    /**
     * Requests the bind at start-up rather than waiting for the first sipService read;
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private fun bindSipService(application: PingMeApplication) {
        val intent = Intent(application, PjSua2Service::class.java)
        application.bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * Uploads the report CrashHandler saved during an earlier crash; an empty report returns at
     * once. The request runs on the RxJava io scheduler. Success clears the stored text, so it is
     * sent once, while an error keeps it for the next start.
     */
    private fun sendCrashReport() {
        val content = UserSettingsPrefs.getCrashReport()
        if (FormatUtils.isEmptyText(content)) {
            return
        }

        val observable = PingMeApplication.mApp.domain.sendContent(content)
        observable.subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    UserSettingsPrefs.setCrashReport("")
                    Logger.logDebug("addCrashReport success")
                },
                { e ->
                    Logger.logError(e)
                }
            )
    }

    @Synchronized
    private fun restoreSessions() {
        PingMeApplication.mApp.recentManager.fillMissingHostId()
        PingMeApplication.mApp.cloudContactDaoManager.fillMissingHostIds()
        PingMeApplication.mApp.messageDaoManager.fixNumbers()
    }

    /**
     * Runs off the main thread, after PingMeApplication has set mApp and its data layer. Firebase
     * is initialized first, and FirebaseAppInitializer uses it after super returns.
     */
    open fun initialize(application: PingMeApplication) {
        LogUtils.i("initializeApp")
        FirebaseApp.initializeApp(application)

        bindSipService(application)

        // Send crash report
        sendCrashReport()

        registerLifecycleCallbacks(application)

        initDownloader(application)

        restoreSessions()
    }
}
