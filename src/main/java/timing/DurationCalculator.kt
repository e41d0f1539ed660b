package timing

import android.os.SystemClock

/** Times the app's start-up from start() on. */
object DurationCalculator {
    var startTime = 0L
        private set

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }
}
