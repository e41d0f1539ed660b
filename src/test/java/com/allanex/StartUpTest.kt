package com.allanex

import com.allanex.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
    }

    @Test
    fun launcherCreatesTheGuestAccountAndOpensTheMainScreenOnTheKeypad() {
        val main: MainActivity = AppHarness.startApp()
        val callpin = AppHarness.callpin()
        assertEquals("a new account holds no money", 0.0, AppHarness.server.balanceOf(callpin)!!.toDouble(), 0.0)
        AppHarness.waitFor { "\$0.00" in AppHarness.texts(main.window.decorView) }
        val tabs = main.binding.tabs
        assertEquals(listOf("Messages", "Numbers", "Keypad", "Me"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, main.binding.pager.currentItem)
    }
}
