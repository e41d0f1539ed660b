// Stand-in for push.PushSdkCallback (a push SDK wrapper that no registry serves): what the
// delegate asks the app for.
package push

import android.content.Context

interface PushSdkCallback {
    fun getContext(): Context

    fun getPushClassName(): String
}
