package audio

import android.content.Context

/**
 * Solos the call streams for AudioRouteManager's call. isActive tells whether it already does, so
 * the manager solos them itself only when it does not; nothing in the app hands it that job yet.
 */
class CallAudioHelper private constructor() {
    var isActive = false
        private set

    fun initialize(context: Context) {
        isActive = false
    }

    companion object {
        private val instance = CallAudioHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
