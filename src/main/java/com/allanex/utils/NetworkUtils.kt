package com.allanex.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.allanex.init.PingMeApplication
import java.util.Locale

/** The device's network state, read when asked. */
@Suppress("DEPRECATION")
object NetworkUtils {
    private val connectivity
        get() = PingMeApplication.mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnected() = connectivity.activeNetworkInfo?.isConnected == true

    fun isNetworkAvailable() = isConnected()

    /** "N" without a connection, "W" on Wi-Fi, "A" on any other network. */
    fun networkState() = connectivity.activeNetworkInfo.let {
        when {
            it == null || !it.isConnected -> "N"
            it.type == ConnectivityManager.TYPE_WIFI -> "W"
            else -> "A"
        }
    }

    fun getNetworkState() = networkState()

    val networkType get() = networkState()

    /** The country of the mobile network, upper case; empty without one. */
    val countryISO: String
        get() = (PingMeApplication.mApp.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .networkCountryIso.orEmpty().uppercase(Locale.US)
}
