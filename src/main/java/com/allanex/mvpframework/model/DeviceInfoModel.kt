/*
 * Gathers device, locale and account details into reactive streams for a login flow and a
 * system-info record. getLoginCallPin reads a stored device id and CALLPIN from shared preferences
 * and passes them to the domain's transferAccount. It then replaces the stored user session with
 * the returned callpin. getUserSystemInfo loads the saved UserSystemInfo, fills any empty hardware
 * identifiers through chains of fallbacks, refreshes locale and build fields, derives
 * UNIQUE_DEVICE_ID once, and saves the result back. The private getters are read only from inside
 * these Observables, so their work runs when a subscriber subscribes.
 */
package com.allanex.mvpframework.model

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.allanex.been.RoverAccountVO
import com.allanex.been.UserSystemInfo
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.UserSession
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.network.ApiServiceProvider
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale
import logging.Logger

@SuppressLint("DefaultLocale")
class DeviceInfoModel {
    /**
     * Placeholder address that wlanMac and wifiMac compare against; a result equal to it is
     * treated as having no usable address.
     */
    private val defaultWlanMac = "02:00:00:00:00:00"
    private val defaultImei = "0000000000"

    /**
     * 获取callPin
     */
    @SuppressLint("MissingPermission")
    fun getLoginCallPin(): Observable<String> {
        // Each subscription emits one ZipVO: tag1 carries the device id and tag2 the stored
        // CALLPIN.
        return Observable.create(ObservableOnSubscribe<ZipVO> { emitter ->
            val app = PingMeApplication.getInstance()
            val preferences = PreferenceManager.getDefaultSharedPreferences(app)
            // A saved UNIQUE_DEVICE_ID takes priority; only when it is empty does the code use
            // deviceId, and only if READ_PHONE_STATE is granted, otherwise tag1 stays empty.
            var imeiId =
                preferences.getString("UNIQUE_DEVICE_ID",
                    "")!!;
            val zipVO = ZipVO()
            if (FormatUtils.isEmptyText(imeiId)) {
                imeiId =
                    if (androidx.core.content.ContextCompat.checkSelfPermission(
                            app,
                            Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    )
                        deviceId
                    else
                        "";
            }
            zipVO.tag1 = imeiId
            // CALLPIN comes from a separate preferences file, user_info, and is empty until
            // something has stored it there.
            val iccId =
                app.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                    .getString("CALLPIN",
                        "")!!
            zipVO.tag2 = iccId
            emitter.onNext(zipVO)
        })
            .flatMap<RoverAccountVO> { t: ZipVO ->
                LogUtils.i("ZipVO $t")
                val app = PingMeApplication.getInstance()
                // The ZipVO is exchanged for an account through the domain layer, and the
                // Observable it returns is flattened into this chain.
                app.domain.transferAccount(t.tag1, t.tag2)
            }
            .map<String> { accountVO: RoverAccountVO ->
                LogUtils.w(accountVO)
                val app = PingMeApplication.getInstance()
                // Clearing before saving means the new UserSession, holding only the returned
                // callpin, replaces whatever session was stored.
                app.userSessionManager.clear();
                val userSession = UserSession()
                userSession.CALLPIN = accountVO.callpin
                app.userSessionManager.save(userSession)
                app.recordDaoManager.clear()
                // A contact upload is requested only when the account has a phone number; the
                // broadcast is local and addressed to this app's own package.
                if (!FormatUtils.isEmptyText(accountVO.phone)) {
                    val message = Intent()
                    message.action = "com.allanex.service.ContactSyncService.uploadContact"
                    message.setPackage(app.packageName)
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app)
                        .sendBroadcast(message)
                }
                accountVO.callpin
            }
    }

    /**
     * Reads the ANDROID_ID key through the content resolver; anything FormatUtils.isEmptyText
     * treats as empty is returned as an empty string.
     */
    private val androidId: String
        get() {
            var androidId = Settings.System.getString(
                PingMeApplication.getInstance()
                    .getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
            if (FormatUtils.isEmptyText(androidId)) {
                androidId = ""
            }
            return androidId
        }

    @SuppressLint("HardwareIds")
    private fun getBluetoothMac(): String {
        var result: String? = ""
        val bluetoothAdapter =
            BluetoothAdapter.getDefaultAdapter()
        // A device with no default Bluetooth adapter gets the empty string, as does a null
        // mService below.
        if (null == bluetoothAdapter) {
            return ""
        }
        try {
            val bluetoothAdapterClass: Field =
                bluetoothAdapter.javaClass.getDeclaredField("mService")
            bluetoothAdapterClass.isAccessible = true
            val bluetoothManagerService: Any
            bluetoothManagerService =
                bluetoothAdapterClass.get(bluetoothAdapter) ?: return ""
            val bluetoothManagerClass: Class<*> =
                bluetoothManagerService.javaClass
            val address =
                bluetoothManagerClass.getMethod("getAddress")
            result = address.invoke(bluetoothManagerService) as String
        } catch (e: Exception) {
        }
        return result!!
    }

    /**
     * Returns androidId unchanged after logging it.
     */
    private val deviceId: String
        get() {
            val deviceId = androidId
            LogUtils.d("deviceId $deviceId")
            return deviceId
        }

    /**
     * Looks for a network interface named wlan0, ignoring case, and formats its hardware address
     * as upper-case hex pairs joined by colons.
     */
    @get:SuppressLint("HardwareIds")
    private val wlanMac: String
        private get() {
            var wlanMac = ""
            try {
                // find the wifi network interface.
                val interfaces =
                    NetworkInterface.getNetworkInterfaces()
                var wlan: NetworkInterface? = null
                while (interfaces.hasMoreElements()) {
                    val networkInterface: NetworkInterface? =
                        interfaces.nextElement()
                    if (networkInterface?.getName()
                            ?.equals("wlan0", ignoreCase = true) == true
                    ) {
                        wlan = networkInterface
                        break
                    }
                }
                if (null != wlan) {
                    val hardwareAddress = wlan.hardwareAddress
                    if (hardwareAddress != null && hardwareAddress.isNotEmpty()) {
                        val builder = StringBuilder()
                        for (b: Byte in hardwareAddress) {
                            // Each byte becomes two hex digits and a colon; negative bytes print
                            // unsigned, so bytes 3C 5A B4 01 02 03 give "3C:5A:B4:01:02:03" once
                            // the trailing colon is removed.
                            builder.append(String.format("%02X:", b))
                        }
                        if (builder.length > 0) {
                            builder.deleteCharAt(builder.length - 1)
                        }
                        wlanMac = builder.toString()
                    } else {
                        // An interface with no hardware address returns the empty string at once,
                        // skipping the WifiManager fallback.
                        return ""
                    }
                }
            } catch (ignored: SocketException) {
            }
            // When wlan0 was not found, a SocketException occurred, or the address equals the
            // placeholder, the WifiManager value is used instead.
            if (TextUtils.isEmpty(wlanMac) || wlanMac == defaultWlanMac) {
                wlanMac = wifiMac
            }
            return wlanMac
        }
    /**
     * Takes the MAC from WifiManager's connection info, giving the empty string when there is no
     * info or the address equals the placeholder.
     */
    private val wifiMac: String
        private get() {
            val app = PingMeApplication.getInstance()
            val wifi: WifiManager =
                app.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info: WifiInfo? = wifi.getConnectionInfo()
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true)
                wifi.setWifiEnabled(false)
            }
            val wifiMac: String
            wifiMac = if (null != info) {
                info.getMacAddress()
            } else {
                ""
            }
            return if (wifiMac == defaultWlanMac) "" else wifiMac
        }

    /**
     * 获取系统信息
     */
    fun getUserSystemInfo(): Observable<UserSystemInfo> {
        // Builds on the stored UserSystemInfo, so identifiers already saved are kept and only
        // empty ones are looked up again, while version, platform, model and language fields are
        // overwritten on every subscription.
        return Observable.create(ObservableOnSubscribe<UserSystemInfo> { emitter ->
            val info: UserSystemInfo = UserSystemPrefs.getUserSystemInfo()
            val locale: Locale
            // Android N and later expose a locale list whose first entry is the primary locale;
            // older versions have only the single locale field.
            locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ResourceUtils.getRes().getConfiguration().locales.get(0)
            } else {
                ResourceUtils.getRes().getConfiguration().locale
            }
            val app = PingMeApplication.getInstance()
            val telephonyManager =
                app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val systemCountryCode = locale.country.uppercase(Locale.getDefault())
            var languageCode =
                locale.language.lowercase(Locale.getDefault())
            // Version name and version code joined by r, so name 2.1.0 with code 45 gives
            // "2.1.0r45".
            val appVersionName =
                app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName + "r" +
                        app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode
            //平台版本
            val platform: String = Build.ID + "-" + Build.VERSION.INCREMENTAL
            val model: String = Build.MODEL
            if (FormatUtils.isEmptyText(info.WLAN_MAC)) {
                info.WLAN_MAC = wlanMac
            }
            if (FormatUtils.isEmptyText(info.BT_MAC)) {
                info.BT_MAC = getBluetoothMac()
            }
            androidId
            if (FormatUtils.isEmptyText(info.ANDROID_ID)) {
                info.ANDROID_ID = androidId
            }
            info.CLIENT_NAME = clientName
            info.APP_VERSION = appVersionName
            // Release string and API level joined by an underscore, for example "10_29".
            info.SYSTEM_VERSION =
                Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT
            info.PLATFORM = platform
            info.MODEL = model
            info.LANGUAGECODE = languageCode
            // getCountryCode returns lower case, so the result is upper-cased here before the zh
            // checks compare it with TW.
            info.COUNTRYCODE = getCountryCode(locale).uppercase(Locale.getDefault())
            // Chinese is split into zh_tw or zh_cn: country TW picks zh_tw, any other zh_cn, and a
            // language tag containing Hant overrides to zh_tw, so zh-Hant-HK ends as zh_tw
            // although the country is HK.
            if (info.LANGUAGECODE == "zh") {
                if (info.COUNTRYCODE == "TW") {
                    info.LANGUAGECODE = "zh_tw"
                } else {
                    info.LANGUAGECODE = "zh_cn"
                }
                val currentLanguage: String =
                    locale.toLanguageTag().uppercase(Locale.getDefault())
                LogUtils.i(currentLanguage)
                if (locale.toLanguageTag().uppercase(Locale.getDefault())
                        .contains("Hant".uppercase(Locale.getDefault()))
                ) {
                    info.LANGUAGECODE = "zh_tw"
                }
            }

            // Generated only while empty: the first usable value among ANDROID_ID, IMEI (not "0"),
            // WLAN_MAC and BT_MAC (not all zeros) gets an underscore and the ApiServiceProvider
            // suffix appended; if none is usable it stays empty and is tried again next call.
            if (FormatUtils.isEmptyText(info.UNIQUE_DEVICE_ID)) {
                //生成唯一ID
                val deviceId = if (FormatUtils.isEmptyText(info.ANDROID_ID)) (if (FormatUtils.isEmptyText(
                        info.IMEI
                    ) || ("0" == info.IMEI)
                ) if (FormatUtils.isEmptyText(info.WLAN_MAC) || ("00:00:00:00:00:00" == info.WLAN_MAC)) if (FormatUtils.isEmptyText(info.BT_MAC) || ("00:00:00:00:00:00" == info.BT_MAC)) "" else info.BT_MAC else info.WLAN_MAC else info.IMEI) else info.ANDROID_ID
                info.UNIQUE_DEVICE_ID =
                    if (!FormatUtils.isEmptyText(deviceId)) deviceId + "_" + ApiServiceProvider.getDeviceIdSuffix() else ""
            }
            LogUtils.w(info)
            // Saving here lets later calls reuse the stored identifiers and UNIQUE_DEVICE_ID
            // instead of looking them up again.
            UserSystemPrefs.saveUserSystemInfo(info)
            emitter.onNext(info)
        })
    }

    /**
     * Prefers the bluetooth_name secure setting; when it is empty or reading it throws
     * SecurityException, manufacturer and model are combined, so Google with Pixel 5 gives "Google
     * Pixel 5", while a model "Google Pixel" already containing "Google" (case-sensitive) is used
     * alone, capitalised.
     */
    private val clientName: String
        private get() {
            var s: String? = ""
            try {
                s = Settings.Secure.getString(
                    PingMeApplication.getInstance()
                        .getContentResolver(),
                    "bluetooth_name"
                )
            } catch (ignored: SecurityException) {
            }
            if (FormatUtils.isEmptyText(s)) {
                val manufacturer: String = Build.MANUFACTURER
                val model: String = Build.MODEL
                if (model.contains(manufacturer)) {
                    return FormatUtils.capitalize(model)
                } else {
                    return FormatUtils.capitalize(manufacturer) + " " + model
                }
            }
            return s!!
        }

    /**
     * 获取国家编号
     */
    private fun getCountryCode(locale: Locale): String {
        // Returns the first two-letter code found, lower-cased: SIM country, then the
        // home-operator code for CDMA phones or the network country otherwise, then the locale's
        // country, and finally "us".
        val telephonyManager =
            PingMeApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        Logger.i("获取国家区号 name:" + telephonyManager.getNetworkOperator())
        val simCountryIso = telephonyManager.simCountryIso
        var result: String? = null
        if (null != simCountryIso && simCountryIso.length == 2) {
            Logger.d("simCountryIso: $simCountryIso")
            return simCountryIso.lowercase(Locale.getDefault())
        }
        if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            Logger.d("CDMA Devices")
            result = this.cdmaCountryCode
        } else {
            Logger.d("networkCountryIso")
            result = telephonyManager.networkCountryIso
        }
        if (null != result && result.length == 2) {
            return result.lowercase(Locale.getDefault())
        }

        //默认语言
        val localeCountry = locale.country
        if (null != localeCountry && localeCountry.length == 2) {
            return localeCountry.lowercase(Locale.getDefault())
        }
        //兜底
        return "us"
    }


    /**
     * Reads ro.cdma.home.operator.numeric through the hidden SystemProperties class and maps its
     * first three digits to a two-letter country, so a value starting 310 yields US.
     */
    @get:SuppressLint("PrivateApi")
    private val cdmaCountryCode: String?
        get() {
            val cc: String?
            try {
                val systemPropertiesClass =
                    Class.forName("android.os.SystemProperties")
                val get = systemPropertiesClass.getMethod("get", String::class.java)
                val args = arrayOf<Any>("ro.cdma.home.operator.numeric")
                val mcc =
                    (get.invoke(systemPropertiesClass, *args) as String).substring(0, 3)
                // Codes not listed give null, which makes getCountryCode fall through to the
                // locale's country.
                when (mcc.toInt()) {
                    232 -> cc = "AT"
                    255 -> cc = "UA"
                    204 -> cc = "NL"
                    634 -> cc = "SD"
                    619 -> cc = "SL"
                    414 -> cc = "MM"
                    262 -> cc = "DE"
                    247 -> cc = "LV"
                    330 -> cc = "PR"
                    460 -> cc = "CN"
                    450 -> cc = "KR"
                    434 -> cc = "UZ"
                    283 -> cc = "AM"
                    455 -> cc = "MO"
                    310, 311, 312, 316 -> cc = "US"
                    else -> cc = null
                }
                return cc
            } catch (e: ClassNotFoundException) {
                return null
            } catch (e: NoSuchMethodException) {
                return null
            } catch (e: IllegalAccessException) {
                return null
            } catch (e: InvocationTargetException) {
                return null
            } catch (e: NullPointerException) {
                return null
            } catch (e: IndexOutOfBoundsException) {
                return null
            } catch (e: NumberFormatException) {
                return null
            }
        }
}
