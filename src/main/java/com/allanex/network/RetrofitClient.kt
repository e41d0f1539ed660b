/*
 * Builds one Retrofit WagtailApiService and caches it in companion state, which every
 * RetrofitClient instance shares. Callers ask for a rebuild through markNeedsRefresh or its
 * aliases. The next getApiService then reads the backup-domain setting, picks the base URL,
 * captures the session and device headers once, and assembles the OkHttp interceptor chain.
 * HostChangeListener is installed only when backup domains are on. It moves currentBaseUrl to the
 * new host's URL and flags a rebuild, so later calls target that host.
 */
package com.allanex.network

import api.service.WagtailApiService
import com.blankj.utilcode.util.LogUtils
import com.allanex.greendao.manager.UserSessionManager
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.utils.FormatUtils

import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import logging.Logger

class RetrofitClient(private val userSessionDao: UserSessionManager) {


    companion object {
        /**
         * Shared across instances; null until the first getApiService call.
         */
        private var apiService: WagtailApiService? = null
        /**
         * Starts true so the first getApiService call builds; it is set back to false as each
         * build begins.
         */
        private var needsRefresh: Boolean = true
        /**
         * Starts at the first base URL; getApiService and HostChangeListener reassign it.
         */
        var currentBaseUrl = baseUrls[0]
        /**
         * The system property allanex.api.url (for example http://127.0.0.1:PORT/app/), when set,
         * stands for both entries; otherwise the "@@@"-separated literal.
         */
        val baseUrls: List<String>
            get() = System.getProperty("allanex.api.url")?.let { listOf(it, it) }
                ?: "https://api1.example/app/@@@https://api2.example/app/".split("@@@")

        /**
         * Only sets the flag; the rebuild waits for the next getApiService call. A service
         * reference a caller already holds keeps its old headers and base URL.
         */
        fun markNeedsRefresh() {
            needsRefresh = true
        }

        // The names the callers use when the session, the account or the settings change: the
        // headers are captured per build, so each of them rebuilds the service.
        fun init() = markNeedsRefresh()
        fun resetService() = markNeedsRefresh()
        fun clearSession() = markNeedsRefresh()
        fun clearCache() = markNeedsRefresh()
        fun updateSystemInfo() = markNeedsRefresh()

        /** Back to the first base URL, as when backup domains are turned off. */
        fun useDefaultBaseUrl() {
            // When backup domains are on, a non-empty URL is kept by the next build, so this
            // choice lasts until a host switch.
            currentBaseUrl = baseUrls[0]
            markNeedsRefresh()
        }

        // The app name ends the device ID and starts the push topic names.
        fun getTopicPrefix() = appName
        fun getDeviceIdSuffix() = appName
        fun getChannelID() = appName

        /**
         * versionName can be null, hence the nullable return.
         */
        fun versionName(): String? = PingMeApplication.instance.packageManager
            .getPackageInfo(PingMeApplication.instance.packageName, 0).versionName

        val appName
            get() = "DemoAppAndroid"

        /**
         * Uses the same timeouts as getApiService's client but only Low-level logging, with no
         * signing headers and no host failover.
         */
        fun createHttpClient(): OkHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor(LoggingInterceptor.Level.Low))
            .build()
    }

    /**
     * Rebuilds when flagged or never built; otherwise returns the cached service.
     */
    fun getApiService(): WagtailApiService {
        if (needsRefresh || apiService == null) {
            needsRefresh = false

            val cacheDaoManager = PingMeApplication.instance.cacheDaoManager
            // The backup-domain setting is read from the cache DAO on every rebuild.
            val domainConfigBean = cacheDaoManager.domain
            val enable = domainConfigBean.getEnableBackupDomains()
            LogUtils.i(enable)

            val okHttpClient = OkHttpClient().newBuilder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
            // The headers are computed once and frozen into the interceptor. Later changes to the
            // session or device info reach requests only after a rebuild.
            val headers = buildHeaders()
            // Interceptors run in the order added: signing, then failover when enabled, then
            // High-level logging last.
            okHttpClient.addInterceptor(
                SignInterceptor.Builder()
                    .addHeader("User-Agent", "${appName}_${UserSystemPrefs.getUserSystemInfo().APP_VERSION}")
                    .addHeader("accept", "application/json")
                    .addHeaders(headers = headers)
                    .build2())
            // The failover interceptor receives all base URLs and reports switches through
            // HostChangeListener.
            if (enable) {
                okHttpClient.addInterceptor(
                    HostFailoverInterceptor(
                        hosts = baseUrls,
                        listener = HostChangeListener()
                    )
                )
                // Only an empty URL is replaced, so a host picked earlier by failover survives the
                // rebuild. A country code such as "cn" uppercases to "CN" and selects the second
                // URL.
                if (FormatUtils.isEmptyText(currentBaseUrl)) {
                    currentBaseUrl =
                        if (UserSystemPrefs.getUserSystemInfo().COUNTRYCODE.uppercase() == "CN") { // use 中国的域名
                            baseUrls[1]
                        } else {
                            baseUrls[0]
                        }
                }
            } else {
                // With backup domains off, each build resets to the first URL and drops any
                // failover choice.
                currentBaseUrl = baseUrls[0]
            }


            // A set allanex.api.url wins over a base URL kept from before it was set.
            System.getProperty("allanex.api.url")?.let { currentBaseUrl = it }
            okHttpClient.addInterceptor(LoggingInterceptor(LoggingInterceptor.Level.High))

            // Retrofit rejects a base URL whose path does not end in "/", so an allanex.api.url
            // value must end with one.
            val retrofit = Retrofit.Builder()
                .client(okHttpClient.build())
                .baseUrl(currentBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            apiService = retrofit.create(WagtailApiService::class.java)
        }
        // Non-null here, because it was either just assigned or already set when the guard was
        // skipped.
        return apiService!!
    }


    /**
     * Returns whatever entries were added before any failure. An exception part-way is logged and
     * yields a partial map, possibly an empty one.
     */
    private fun buildHeaders(): MutableMap<String, String> {
        val newSign: MutableMap<String, String> = HashMap()
        try {
            try {
                val mUserSession = userSessionDao.getCurrentUser()
                val info = UserSystemPrefs.getUserSystemInfo()
                val mAppname = appName
                // The device ID is created once, as a random UUID plus "_DemoAppAndroid".
                // APP_VERSION is filled only in this same first-run branch.
                if (FormatUtils.isEmptyText(info.UNIQUE_DEVICE_ID)) {
                    // 在本地决定 UNIQUE_DEVICE_ID
                    info.UNIQUE_DEVICE_ID =
                        UUID.randomUUID().toString() + "_" + mAppname
                    if (FormatUtils.isEmptyText(info.APP_VERSION)) {
                        // E.g. versionName "1.2" and versionCode 34 give "1.2r34", and the
                        // User-Agent then reads "DemoAppAndroid_1.2r34".
                        info.APP_VERSION =
                            (PingMeApplication.instance.getPackageManager()
                                .getPackageInfo(PingMeApplication.instance
                                    .getPackageName(), 0).versionName + "r"
                                    + PingMeApplication.instance.getPackageManager()
                                .getPackageInfo(PingMeApplication.instance.getPackageName(),
                                    0).versionCode)
                    }
                    // Saving it means later builds and restarts reuse the same device ID.
                    UserSystemPrefs.saveUserSystemInfo(info)
                }
                newSign["devicefamily"] = "AndroidPhone"
                newSign["callpin"] = mUserSession.callpin
                newSign["phone"] = mUserSession.phone
                newSign["appversion"] = info.APP_VERSION
                newSign["systemversion"] = info.SYSTEM_VERSION
                newSign["model"] = info.MODEL
                newSign["platform"] = info.PLATFORM
                newSign["clientName"] = info.CLIENT_NAME
                newSign["uniquedeviceid"] = info.UNIQUE_DEVICE_ID
                newSign["imei"] = info.IMEI
                newSign["androidID"] = info.ANDROID_ID
                newSign["WLANMAC"] = info.WLAN_MAC
                newSign["BTMAC"] = info.BT_MAC
                newSign["countrycode"] = info.COUNTRYCODE
                newSign["languagecode"] = info.LANGUAGECODE
                newSign["clienttag"] = mAppname
                newSign["email"] = mUserSession.email
                newSign["source"] = "apk"
            } catch (e: Exception) {
                Logger.error(e)
            }
        } catch (throwable: Throwable) {
        }
        return newSign
    }
}
