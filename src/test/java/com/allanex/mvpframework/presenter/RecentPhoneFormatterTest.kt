package com.allanex.mvpframework.presenter

import com.allanex.greendao.entry.RecentVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class RecentPhoneFormatterTest {

    private fun recent(phone: String) = RecentVO().apply { this.phone = phone }

    @Test
    fun closestRecentKeepsTheNumberAfterTheCountryCode() {
        val closest = recent("44 2079460000")
        val result = RecentPhoneFormatter(listOf(closest, recent("1 5550100")))
        assertSame(closest, result)
        assertEquals("2079460000", result.phone)
        assertEquals("15550100", RecentPhoneFormatter(listOf(recent("15550100"))).phone)
    }

    @Test(expected = IllegalStateException::class)
    fun noRecentCallIsAnError() {
        RecentPhoneFormatter(emptyList())
    }
}
