package com.allanex.init

import java.util.Locale

/** Finds a country's flag: the drawable named flag_<ISO code>, or the plain flag_unknown when the app has none. */
object CountryFlagHelper {
    fun flagResourceFor(shortName: String): Int = PingMeApplication.mApp.resources.getIdentifier(
        "flag_" + shortName.lowercase(Locale.US), "drawable", PingMeApplication.mApp.packageName
    ).takeIf { it != 0 } ?: com.allanex.R.drawable.flag_unknown
}
