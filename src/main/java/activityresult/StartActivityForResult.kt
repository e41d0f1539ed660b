package activityresult

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * A [ResultContract] that starts the given intent and wraps the result in an [ActivityResult].
 */
class StartActivityForResult : ResultContract<Intent, ActivityResult>() {
    companion object {}

    override fun createIntent(context: Context, input: Intent): Intent {
        // The given intent is started unchanged.
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // Code and data are passed on raw; no result code is treated as failure here.
        return ActivityResult(resultCode, intent)
    }
}
