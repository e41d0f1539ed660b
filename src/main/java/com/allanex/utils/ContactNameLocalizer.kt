/*
 * Maps the stored names "all_contact_list" and "Phone" to their display strings from resources and
 * back again; any other name passes through unchanged.
 */
package com.allanex.utils

import com.allanex.R

object ContactNameLocalizer {

    fun toLocalizedName(name: String): String {
        return when (name) {
            "all_contact_list" -> ResourceUtils.getStringById(R.string.G8)
            "Phone" -> ResourceUtils.getStringById(R.string.Ia)
            else -> name
        }
    }

    fun toStoredName(name: String): String {
        return when (name) {
            ResourceUtils.getStringById(R.string.G8) -> "all_contact_list"
            ResourceUtils.getStringById(R.string.Ia) -> "Phone"
            else -> name
        }
    }
}
