/*
 * Gathers small app-level helpers: a version label built from a string resource plus the installed
 * package's versionName, a network check passed on to NetworkUtils, and phone-number parsing and
 * normalizing. The methods share no state.
 */
package com.allanex.utils

import com.allanex.R
import com.allanex.init.PingMeApplication
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

object AppInfoHelper {

    fun getAppVersionName(): String {
        val packageInfo = PingMeApplication.getInstance().packageManager.getPackageInfo(PingMeApplication.getInstance().packageName, 0)
        // Joins the label with versionName.
        return StringBuffer(ResourceUtils.getStringById(R.string.a8)).append(packageInfo.versionName).toString()
    }

    fun isNetworkConnected(): Boolean {
        return NetworkUtils.isConnected()
    }

    fun parsePhoneNumber(num: String): PhoneNumber? {
        var countryCode: PhoneNumber? = null
        try {
            try {
                val countryManager = PhoneNumberUtil.getInstance()
                // Input without a leading plus gets one, so it is parsed as an international
                // number; "US" is used only when no country code can be read. Example:
                // "447700900123" becomes "+447700900123".
                countryCode = countryManager.parseAndKeepRawInput(if (num.startsWith("+")) num else "+$num", "US")
                // Validate the number
                return if (countryManager.isValidNumber(countryCode)) countryCode else null
            } catch (e: Exception) {
                // If parsing throws, countryCode is still null, so the method returns null, just
                // as it does for a parsed but invalid number.
                e.printStackTrace()
            }

        } catch (e: Throwable) {
            // Errors fall through to return what was parsed so far
        }

        return countryCode
    }

    fun normalizePhoneNumber(phoneNumber: String): String {
        // Plus signs and spaces are removed only when a plus is present: "+1 555" gives "1555",
        // but "1 555" is returned unchanged.
        return if (phoneNumber.contains("+")) {
            phoneNumber.replace("+", "").replace(" ", "")
        } else {
            phoneNumber
        }
    }
}
