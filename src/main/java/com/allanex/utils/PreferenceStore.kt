package com.allanex.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.allanex.init.PingMeApplication

/**
 * Reads and writes the app's default shared preferences by key, for PreferenceProvider. A getter
 * gives null when the key holds no value.
 */
class PreferenceStore(context: Context) {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getString(key: String?): String? = prefs.getString(key, null)

    fun getFloat(key: String?): Float? = if (prefs.contains(key)) prefs.getFloat(key, 0f) else null

    fun getBoolean(key: String?): Boolean? = if (prefs.contains(key)) prefs.getBoolean(key, false) else null

    fun getInt(key: String?): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null

    fun putString(key: String?, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun putFloat(key: String?, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    fun putBoolean(key: String?, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String?, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        /**
         * The class of the value stored under [key], or null when nothing is stored there.
         */
        @JvmStatic
        fun getTypeForKey(key: String?): Class<*>? {
            return PreferenceManager.getDefaultSharedPreferences(PingMeApplication.mApp).all[key]?.javaClass
        }
    }
}
