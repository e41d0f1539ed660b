package browser

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens a web page in the device's browser.
 */
object BrowserHelper {

    /** Called instead when no browser on the device can open the page. */
    interface Fallback {
        fun onFallback(activity: Activity?, uri: Uri?)
    }

    /**
     * Opens [uri] in a browser app, or hands it to [fallback] when none is installed. [title] is
     * not shown: a browser shows the page's own title.
     */
    fun openUri(activity: Activity, title: String, uri: Uri, fallback: Fallback?) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            fallback?.onFallback(activity, uri)
        }
    }
}
