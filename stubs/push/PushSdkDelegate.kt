// Stand-in for push.PushSdkDelegate (a push SDK wrapper that no registry serves): keeps the app's
// callback, takes its listeners, opens no push channel and delivers no message.
package push

import android.content.Context

class PushSdkDelegate private constructor(val callback: PushSdkCallback) {
    fun init(context: Context) {}

    /** The app's listeners, that a message the push channel receives is handed to. */
    private val listeners = ArrayList<PushSdkListener>()

    fun registerListener(listener: PushSdkListener) {
        listeners += listener
    }

    /** The device token; none without a push channel. */
    fun getToken(context: Context): String? = null

    companion object {
        @JvmStatic
        fun create(callback: PushSdkCallback) = PushSdkDelegate(callback)
    }
}
