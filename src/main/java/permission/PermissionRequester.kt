package permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the screen where the user grants [activity]'s app the right to show itself from the
 * background: MIUI's permission editor where it exists, else the system overlay setting. The
 * answer comes back to the activity's onActivityResult under the request code.
 */
class PermissionRequester(private val activity: Activity) {

    fun request(requestCode: Int) {
        val packageName = activity.packageName
        var intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", packageName)
        if (!BackgroundPermissionHelper.isSupported() || intent.resolveActivity(activity.packageManager) == null) {
            intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
