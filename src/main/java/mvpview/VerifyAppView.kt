package mvpview

import com.allanex.base.BaseView
import com.allanex.been.AppListVO
import com.allanex.been.MelteRexListVO
import com.allanex.been.VerificationSMSCodeVO

/**
 * The verification-code apps screen (VerifyAppActivity), driven by AppListPresenter.
 */
interface VerifyAppView : BaseView {
    fun onVerificationSmsLoaded(`object`: VerificationSMSCodeVO)

    /** The apps the account has numbers for. */
    fun showAppList(`object`: AppListVO)

    /** The apps that can be chosen. */
    fun updateAppList(apps: AppListVO)

    fun showPhoneCount(`object`: MelteRexListVO)

    fun onVerificationCodePhoneList(result: VerificationSMSCodeVO) = onVerificationSmsLoaded(result)

    fun onAppList(apps: AppListVO) = updateAppList(apps)

    fun onAccountAppList(apps: AppListVO) = showAppList(apps)

    fun onCodeNumberList(result: MelteRexListVO) = showPhoneCount(result)
}
