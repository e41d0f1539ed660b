// Stand-in for sdk.TrackingSdk (a tracking SDK that no registry serves): accepts initialisation and
// tracks nothing.
package sdk

import android.content.Context

class TrackingSdk private constructor() {
    fun init(context: Context) {}

    companion object {
        private val instance = TrackingSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
