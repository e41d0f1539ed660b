/*
 * Stores one description of the device and client in the private SharedPreferences file
 * "_user_system_info". getUserSystemInfo builds a new UserSystemInfo from the stored keys on every
 * call. saveUserSystemInfo writes every field back, logs the object, then calls
 * RetrofitClient.updateSystemInfo. UserSettingsPrefs reads COUNTRYCODE from here as its default
 * country.
 */
package com.allanex.greendao.manager

import android.content.Context
import com.allanex.been.UserSystemInfo
import com.allanex.init.PingMeApplication
import com.allanex.network.RetrofitClient
import logging.Logger

class UserSystemPrefs {
    companion object {
        /**
         * Returns a new object each time; editing it changes nothing until saveUserSystemInfo is
         * called.
         */
        fun getUserSystemInfo(): UserSystemInfo {
            val systemInfo = UserSystemInfo()
            val shareds = PingMeApplication.mApp.getSharedPreferences("_user_system_info", Context.MODE_PRIVATE)
            systemInfo.APP_VERSION = shareds.getString("_APP_VERSION", "")!!
            systemInfo.MODEL = shareds.getString("_MODEL", "")!!
            systemInfo.PLATFORM = shareds.getString("_PLATFORM", "")!!
            systemInfo.SYSTEM_VERSION = shareds.getString("_SYSTEM_VERSION", "")!!
            systemInfo.UNIQUE_DEVICE_ID = shareds.getString("_UNIQUE_DEVICE_ID", "")!!
            systemInfo.ANDROID_ID = shareds.getString("_ANDROID_ID", "")!!
            systemInfo.WLAN_MAC = shareds.getString("_WLAN_MAC", "")!!
            systemInfo.BT_MAC = shareds.getString("_BT_MAC", "")!!
            systemInfo.IMEI = shareds.getString("_IMEI", "")!!
            systemInfo.CLIENT_NAME = shareds.getString("_CLIENT_NAME", "")!!
            systemInfo.LANGUAGECODE = shareds.getString("_LANGUAGE_CODE", "")!!
            systemInfo.COUNTRYCODE = shareds.getString("_COUNTRY_CODE", "")!!
            // Every string falls back to "" and DEFAULT_INDEX falls back to -1, so a file that was
            // never written gives an empty object.
            systemInfo.DEFAULT_INDEX = shareds.getInt("_DEFAULT_INDEX", -1)
            return systemInfo
        }

        /**
         * Writes all thirteen fields, so a partly filled object replaces the stored values with
         * its own field values.
         */
        fun saveUserSystemInfo(systemInfo: UserSystemInfo) {
            val application = PingMeApplication.mApp
            val editor = application.getSharedPreferences("_user_system_info", Context.MODE_PRIVATE).edit()

            editor.putString("_APP_VERSION", systemInfo.APP_VERSION)
            editor.putString("_MODEL", systemInfo.MODEL)
            editor.putString("_PLATFORM", systemInfo.PLATFORM)
            editor.putString("_SYSTEM_VERSION", systemInfo.SYSTEM_VERSION)
            editor.putString("_UNIQUE_DEVICE_ID", systemInfo.UNIQUE_DEVICE_ID)
            editor.putString("_ANDROID_ID", systemInfo.ANDROID_ID)
            editor.putString("_WLAN_MAC", systemInfo.WLAN_MAC)
            editor.putString("_BT_MAC", systemInfo.BT_MAC)
            editor.putString("_IMEI", systemInfo.IMEI)
            editor.putString("_CLIENT_NAME", systemInfo.CLIENT_NAME)
            editor.putString("_LANGUAGE_CODE", systemInfo.LANGUAGECODE)
            editor.putString("_COUNTRY_CODE", systemInfo.COUNTRYCODE)
            editor.putInt("_DEFAULT_INDEX", systemInfo.DEFAULT_INDEX)
            editor.apply()
            Logger.i("system", systemInfo.toString())
            // This runs after apply, which updates the in-memory preferences at once, so any read
            // of this file made from that call sees the new values.
            RetrofitClient.updateSystemInfo()
        }

        // The names other callers use for getUserSystemInfo.
        @get:JvmName("userSystemInfo")
        val userSystemInfo: UserSystemInfo get() = getUserSystemInfo()
        fun getInstance() = getUserSystemInfo()
        fun getUserInfo() = getUserSystemInfo()
        fun getSystemInfo() = getUserSystemInfo()
    }
}
