package mvpview

import com.allanex.base.BaseView

/**
 * The splash screen: SplashPresenter asks it to request the missing permissions, or reports that
 * all are granted.
 */
interface LaunchView : BaseView {
    fun saveAndRequestPermissions(permissions: List<String>)

    fun onPermissionsGranted()

    /** SplashPresenter's name for saveAndRequestPermissions. */
    fun requestPermissions(permissions: List<String>) = saveAndRequestPermissions(permissions)
}
