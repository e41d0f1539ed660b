package bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import androidx.core.content.ContextCompat
import exceptions.AudioStateException

/**
 * Routes call audio to a Bluetooth headset over SCO and reports the SCO state changes to its
 * listener between start() and stop().
 */
class BluetoothController private constructor(private val context: Context) {

    interface BluetoothListener {
        fun onStatusChanged(status: Int)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: BluetoothListener? = null
    private var started = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener?.onStatusChanged(
                intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR)
            )
        }
    }

    /**
     * True when a headset is connected and the device can carry call audio over SCO; throws
     * AudioStateException when the headset may not be looked up.
     */
    val isAvailable: Boolean
        get() {
            ensureBluetoothAccess()
            return audioManager.isBluetoothScoAvailableOffCall &&
                    BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                    BluetoothProfile.STATE_CONNECTED
        }

    /** Throws AudioStateException, naming the permission, when Bluetooth connect is not granted. */
    @Throws(AudioStateException::class)
    fun ensureBluetoothAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) !=
            PackageManager.PERMISSION_GRANTED
        ) throw AudioStateException(Manifest.permission.BLUETOOTH_CONNECT)
    }

    fun setListener(listener: BluetoothListener?) {
        this.listener = listener
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled) audioManager.startBluetoothSco() else audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = enabled
    }

    fun start() {
        if (started) return
        context.registerReceiver(receiver, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
        started = true
    }

    fun stop() {
        if (!started) return
        context.unregisterReceiver(receiver)
        started = false
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = BluetoothController(context.applicationContext)
    }
}
