package permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * MIUI's own "start in background" permission, which lets the app open a screen while it is in
 * the background.
 */
object BackgroundPermissionHelper {

    /** MIUI keeps the permission as this app-op. */
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    /** Whether the device has the permission at all (MIUI only). */
    @JvmStatic
    fun isSupported(): Boolean = Build.MANUFACTURER == "Xiaomi"

    @JvmStatic
    fun hasPermission(context: Context): Boolean {
        // checkOpNoThrow(int, int, String) is hidden, so it is reached by reflection; a device
        // without it counts as not granted.
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val check = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            check.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            false
        }
    }
}
