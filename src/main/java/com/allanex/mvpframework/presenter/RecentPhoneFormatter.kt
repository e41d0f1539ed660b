/*
 * Picks the newest (index 0) recent call for loadClosestRecent and throws on an empty list. A
 * phone with a space is changed in place to its second space-separated token: "86 1380000" becomes
 * "1380000".
 */
package com.allanex.mvpframework.presenter

import com.allanex.greendao.entry.RecentVO

internal object RecentPhoneFormatter : (List<RecentVO>) -> RecentVO {
    override fun invoke(it: List<RecentVO>): RecentVO {
        if (it.isEmpty()) {
            throw IllegalStateException("no recent call")
        }
        val closestRecent = it[0]
        if (closestRecent.phone.contains(" ")) closestRecent.phone = closestRecent.phone.split(" ")[1]
        return closestRecent
    }
}
