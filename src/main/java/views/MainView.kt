package views

import com.allanex.base.BaseView
import com.allanex.been.BannerAdsVo
import com.allanex.been.LogoutVO
import com.allanex.been.UpgradeVo

/**
 * The main screen, driven by MainPresenter.
 */
interface MainView : BaseView {
    /** The version check result; null when there is nothing to offer. */
    fun showUpgradeInfo(upgradeVo: UpgradeVo?)

    fun onLogoutSuccess(result: LogoutVO)

    fun onDelAccountSuccess()

    fun showAdConfig(result: BannerAdsVo)

    /** Product ids of the in-app products. */
    fun showProdList(result: List<String>)

    /** Product ids of the first payment method. */
    fun showPaymentMethods(result: List<String>)

    fun setUnreadMessageCount(count: Int)

    fun resetMissCallCount(count: Int)
}
