package com.allanex

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.allanex.init.PingMeApplication
import com.allanex.network.RetrofitClient
import com.allanex.service.sip.PjSua2Service
import com.allanex.ui.activity.LaunchActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.widget.LoadingProgressDialog
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus
import server.ApiServer

/**
 * Starts the app as Android would under Robolectric: the API server stand-in first (the app is
 * pointed at it through its setting), then the application with its permissions granted and the
 * SIP service bound, then LaunchActivity, followed until MainActivity is up.
 */
object AppHarness {
    val server: ApiServer by lazy {
        ApiServer().start().also { System.setProperty(ApiServer.SETTING, it.baseUrl) }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Call before the application is created (a test class's @BeforeClass). */
    fun pointAppAtServer() {
        server
    }

    /**
     * Runs the main looper until [done] holds, letting the app's background calls finish; the
     * looper's clock moves on with the time waited, so the app's delayed steps run as they fall due.
     */
    fun waitFor(seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The next activity the app started, as an intent. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private val screens = mutableListOf<ComponentActivity>()
    private var watched: Application? = null

    /** Follows the app from its launcher to the main screen. */
    fun startApp(): MainActivity {
        // An earlier test's screens would go on answering their requests into this application
        // (the statics point at the newest one): ending their lifecycles disposes the requests.
        screens.filter { it.application !== app }.forEach { runCatching { (it.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.DESTROYED } }
        screens.removeAll { it.application !== app }
        if (watched !== app) {
            // A fresh EventBus for each test: the default one keeps the earlier tests' screens, and
            // its main-thread poster stops delivering once its pending message went with their looper.
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(a: Activity, state: Bundle?) { if (a is ComponentActivity) screens += a }
                override fun onActivityStarted(a: Activity) {}
                override fun onActivityResumed(a: Activity) {}
                override fun onActivityPaused(a: Activity) {}
                override fun onActivityStopped(a: Activity) {}
                override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
                override fun onActivityDestroyed(a: Activity) {}
            })
        }
        watched = app
        RxJavaPlugins.setIoSchedulerHandler { io }
        // A new process would build the API service afresh; the companion outlives a test here.
        RetrofitClient.markNeedsRefresh()
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        val binder = Robolectric.buildService(PjSua2Service::class.java).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PjSua2Service::class.java), binder)
        // The application bound before the binder was registered here; a read binds again.
        PingMeApplication.mApp.sipService
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        var main: Intent? = null
        waitFor { nextStarted()?.takeIf { it.component?.className == MainActivity::class.java.name }?.also { main = it } != null }
        return launch(MainActivity::class.java, main!!).also { m ->
            // the main screen's handshake: its loading goes, and the settings it brings are kept
            waitFor { !LoadingProgressDialog.isShowing(m) && PingMeApplication.instance.cacheDaoManager.getHandShakingVO().ratesLink.isNotEmpty() }
        }
    }

    /** The account that the start-up created on the server. */
    fun callpin(): String = PingMeApplication.instance.userSessionManager.getCurrentUser().CALLPIN

    fun idle() = waitFor(5) { true }

    /** Tasks on Rx's io scheduler, where the app makes its requests, that have not ended. */
    private val working = AtomicInteger()
    private val io: Scheduler by lazy {
        val pool = Executors.newCachedThreadPool { Thread(it, "io").apply { isDaemon = true } }
        Schedulers.from { task -> working.incrementAndGet(); pool.execute { try { task.run() } finally { working.decrementAndGet() } } }
    }

    /**
     * Waits until the app's requests have all landed and shown what they bring: for a reply that
     * changes nothing on screen, such as a list loaded again with the same rows.
     */
    fun quiet() = waitFor { working.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle }

    /** The shown dialog with a text on screen that holds [text], once it shows. */
    fun dialogShowing(text: String): Dialog {
        var shown: Dialog? = null
        waitFor { ShadowDialog.getShownDialogs().firstOrNull { d -> d.isShowing && texts(d.window!!.decorView).any { text in it } }.also { shown = it } != null }
        return shown!!
    }

    /** [view] and every view under it, parents first. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The texts of the text views on screen under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
