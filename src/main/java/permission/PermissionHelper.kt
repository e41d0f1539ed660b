package permission

import android.Manifest
import android.content.Context
import android.provider.Settings
import android.text.SpannableString
import androidx.fragment.app.FragmentActivity
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX

/**
 * Runtime permission requests, made with PermissionX, and the permission checks and prompts the
 * screens share.
 */
object PermissionHelper {

    /**
     * Starts a request for [activity]:
     * `with(activity).permissions(...).request { allGranted, grantedList, deniedList -> }`.
     */
    @JvmStatic
    fun with(activity: FragmentActivity): PermissionMediator = PermissionX.init(activity)

    /** Whether the app may draw over other apps. */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun requestMediaImagesPermission(activity: FragmentActivity, onDenied: () -> Unit, onGranted: () -> Unit) {
        request(activity, Manifest.permission.READ_MEDIA_IMAGES, onDenied, onGranted)
    }

    fun requestStoragePermission(activity: FragmentActivity, onDenied: () -> Unit, onGranted: () -> Unit) {
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, onDenied, onGranted)
    }

    private fun request(activity: FragmentActivity, permission: String, onDenied: () -> Unit, onGranted: () -> Unit) {
        PermissionX.init(activity).permissions(permission).request { allGranted, _, _ ->
            if (allGranted) onGranted() else onDenied()
        }
    }

    /**
     * Shows [tip] on why contacts are read. Confirming stores the user's agreement to upload
     * contacts and asks for READ_CONTACTS; [onGranted] runs once it is granted. Cancelling only
     * closes the dialog.
     */
    fun showContactsRationale(activity: FragmentActivity, tip: SpannableString, onGranted: () -> Unit) {
        MessageDialogBuilder(activity)
            .setMessage(tip)
            .setPositiveButton { dialog, _ ->
                dialog.dismiss()
                UserSettingsPrefs.setUserAgreeUploadContact(true)
                PermissionX.init(activity).permissions(Manifest.permission.READ_CONTACTS).request { allGranted, _, _ ->
                    if (allGranted) onGranted()
                }
            }
            .setNegativeButton(null)
            .create()
            .show()
    }
}
