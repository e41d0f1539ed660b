package focus

import android.media.AudioManager
import com.allanex.utils.WifiSettings

/** Holds the transient audio focus for the call stream while a call's audio is set up. */
class AudioFocusManager private constructor() {
    private var audioManager: AudioManager? = null
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    fun attach(audioManager: AudioManager) {
        this.audioManager = audioManager
    }

    fun requestFocus(bluetooth: Boolean) {
        audioManager?.requestAudioFocus(
            focusListener, WifiSettings.getStreamType(bluetooth), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }

    fun abandonFocus() {
        audioManager?.abandonAudioFocus(focusListener)
    }

    companion object {
        @JvmStatic
        fun getInstance() = AudioFocusManager()
    }
}
