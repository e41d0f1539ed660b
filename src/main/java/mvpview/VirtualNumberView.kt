package mvpview

import com.allanex.been.AppListVO

/**
 * The verification-code numbers screen (ManagerVirtualNumberActivity), driven by
 * MelteRexPresenter2: a ManagerNumberView that also lists the apps and their code numbers.
 */
interface VirtualNumberView : ManagerNumberView {
    fun onAppListLoaded(result: AppListVO)

    /** A code number was subscribed: the list is reloaded and the how-to dialog shown. */
    fun showLoading2()

    /** A code number was released: the list is reloaded. */
    fun hideLoading2()
}
