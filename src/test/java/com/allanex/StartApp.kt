package com.allanex

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (`mvn -B -q test -Dtest=StartApp`): starts the API server stand-in,
 * launches the app from LaunchActivity, follows it to the main screen, prints the screen's texts
 * and writes a screenshot to target/main-screen.png. Surefire's default run skips it (no Test
 * suffix).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic @BeforeClass fun server() = AppHarness.pointAppAtServer()
    }

    @Test
    fun start() {
        val main = AppHarness.startApp()
        val root = main.window.decorView
        println("Screen: ${main.javaClass.simpleName}, account ${AppHarness.callpin()} on ${AppHarness.server.baseUrl}")
        AppHarness.texts(root).forEach { println("  $it") }
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/main-screen.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
