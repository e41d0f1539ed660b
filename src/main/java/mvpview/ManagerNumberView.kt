package mvpview

import android.view.View
import com.allanex.base.BaseView
import com.allanex.been.AreaCodeTreeVO
import com.allanex.been.MelteRexListVO
import com.allanex.been.PlanListVO
import com.allanex.been.VerificationVO

/**
 * The my-numbers screens, driven by MelteRexPresenter: ManagerNumberActivity, MelteRexFragment,
 * ManagerVirtualNumberActivity (through VirtualNumberView) and ManagerNumberWeActivity. The
 * presenter's names forward to the screens' names; each screen overrides the ones it uses.
 */
interface ManagerNumberView : BaseView {
    /** A number was deleted (unsubscribed). */
    fun onVerificationSuccess(result: VerificationVO)

    fun showAreaCodes(vo: AreaCodeTreeVO) = onAreaCodesLoaded(vo)

    /** The plans of the number whose manage button (view) was tapped. */
    fun showManagePlans(vo: PlanListVO, view: View) = onPlanClick(vo, view)

    fun showVirtualPhones(vo: MelteRexListVO) = onPhoneListReceived(vo)

    /** Call forwarding was switched. */
    fun showNotifyState(result: Boolean) = onSettingsRefreshed(result)

    fun showVoiceMailState(result: Boolean) = onVoiceMailStateChanged(result)

    fun showUnsubscribeResult(vo: VerificationVO) = onVerificationSuccess(vo)

    /** Whether the user is registered. */
    fun showRegisterState(registered: Boolean) = onSettingChanged(registered)

    fun onAreaCodesLoaded(vo: AreaCodeTreeVO) {}

    fun onPlanClick(vo: PlanListVO, view: View) {}

    fun onPhoneListReceived(result: MelteRexListVO) = onPhoneListLoaded(result)

    fun onPhoneListLoaded(result: MelteRexListVO) = showPhoneNumbers(result)

    fun showPhoneNumbers(result: MelteRexListVO) {}

    fun onSettingsRefreshed(result: Boolean) = onRefreshDone(result)

    fun onRefreshDone(res: Boolean) {}

    fun onSettingChanged(result: Boolean) = onNumbersChanged(result)

    fun onNumbersChanged(isChanged: Boolean) {}

    fun onVoiceMailStateChanged(result: Boolean) {}

    fun onOperationResult(res: Boolean) {}
}
