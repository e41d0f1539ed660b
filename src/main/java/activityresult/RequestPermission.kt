/*
 * Requests one permission through the androidx request-permissions action by wrapping the input in
 * a one-element array, and reports true when the returned grant array holds a granted entry;
 * createSynchronousResult returns an immediate result when the permission is already held.
 */
package activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat

/**
 * A [ResultContract] to request a single permission; the result is `true` when it was granted.
 */
class RequestPermission : ResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent {
        return Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
            .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(input))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled result or one without data counts as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return false

        val grantResults = intent
            .getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // A missing grant array yields false.
        return grantResults != null && grantResults.any { it == PackageManager.PERMISSION_GRANTED }
    }

    override fun createSynchronousResult(context: Context, input: String):
            ResultContract.SynchronousResult<Boolean>? {
        val granted = ContextCompat.checkSelfPermission(context, input)
        // Only an already granted permission yields an immediate result; a denied one returns
        // null, the same as the default.
        return if (granted == PackageManager.PERMISSION_GRANTED) {
            ResultContract.SynchronousResult(true)
        } else null
    }
}
