/*
 * Turns the screen off while the proximity sensor reports something close. Construction gets the
 * power and sensor services from the application and creates a proximity screen-off wake lock.
 * ON_RESUME registers for sensor events, each reading then acquires or releases the lock, and
 * ON_PAUSE and ON_DESTROY unregister and release it. The object must be added as an observer to a
 * lifecycle, because registration happens only through those callbacks.
 */
package com.allanex.utils

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.allanex.init.PingMeApplication

class AudioSensorBinder : LifecycleObserver, SensorEventListener {

    private val powerManager: PowerManager
    private val sensorManager: SensorManager
    private val proximitySensor: Sensor?

    private var wakeLock: PowerManager.WakeLock? = null

    init {
        powerManager =
            PingMeApplication.instance.getSystemService(Context.POWER_SERVICE) as PowerManager
        sensorManager =
            PingMeApplication.instance.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        initWakeLock()
    }

    @SuppressLint("InvalidWakeLockTag")
    private fun initWakeLock() {
        wakeLock = powerManager.newWakeLock(
            PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
            "com.allanex.onInCall"
        )
        // With reference counting off, one release drops the lock however many times it was
        // acquired, and the isHeld checks below also keep acquires from repeating.
        wakeLock?.setReferenceCounted(false)
    }

    private fun registerSensor() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // A reading at or above maximumRange counts as far. For a sensor with a maximum of 5, a
        // reading of 5 releases the lock and a reading of 0 acquires it.
        if (event.values[0] >= proximitySensor!!.maximumRange) {
            releaseWakeLock()
        } else {
            acquireWakeLock()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    private fun acquireWakeLock() {
        if (wakeLock != null && !wakeLock!!.isHeld) {
            // The timeout is 10 × 60 × 1000 = 600,000 ms, so the lock lapses after ten minutes if
            // no far reading releases it first.
            wakeLock?.acquire(10 * 60 * 1000L)
        }
    }

    private fun releaseWakeLock() {
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock?.release()
        }
    }

    private fun unregisterSensor() {
        sensorManager.unregisterListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        registerSensor()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        unregisterSensor()
        releaseWakeLock()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        releaseWakeLock()
        unregisterSensor()
        // Once the lock is null, later acquire and release calls do nothing.
        wakeLock = null
    }

}
