package mvpview

import com.allanex.base.BaseView
import com.allanex.been.BonusVO
import com.allanex.been.CheckInVO
import com.allanex.been.LogoutVO
import com.allanex.been.ProfileVO
import com.allanex.been.VideoBonusVO

/**
 * The profile screens, driven by ProfilePresenter (UpdateYourProfileActivity) and
 * ProfilePresenter2 (ProfileFragment). The presenters' names forward to the screens' names; each
 * screen overrides the ones it uses.
 */
interface ProfileView : BaseView {
    fun onProfileUpdated(profile: ProfileVO) = onProfileLoaded(profile)

    fun onAccountDeleted() = onLogoutRequested()

    fun onLogoutSuccess(result: LogoutVO) = onLogoutResult(result)

    fun onBonusLoaded(result: BonusVO) = showBonus(result)

    fun onCheckInResult(result: CheckInVO) = showCheckInBonus(result)

    fun onVideoBonusResult(result: VideoBonusVO) = showVideoBonus(result)

    /** Whether the video ad of the given source can be shown. */
    fun onVideoAdStateChanged(type: String, allowed: Boolean) = onAdClosed(type, allowed)

    /** Whether the check-in ad of the given source can be shown. */
    fun onCheckInAdStateChanged(type: String, allowed: Boolean) = onInterstitialAdLoaded(type, allowed)

    fun onMissionAdStateChanged(allowed: Boolean) = onLoadResult(allowed)

    fun onSilentSwitched(silent: Boolean) = onVisibilityResult(silent)

    fun onNotifySwitched(notify: Boolean) = onResultReceived(notify)

    fun onProfileLoaded(profile: ProfileVO) {}

    /** The account is gone: local data is cleared and registration opens. */
    fun onLogoutRequested() {}

    fun onLogoutResult(result: LogoutVO) {}

    fun showBonus(result: BonusVO) {}

    fun showCheckInBonus(result: CheckInVO) {}

    fun showVideoBonus(result: VideoBonusVO) {}

    fun onAdClosed(type: String, result: Boolean) {}

    fun onInterstitialAdLoaded(type: String, result: Boolean) {}

    fun onLoadResult(result: Boolean) {}

    fun onVisibilityResult(result: Boolean) {}

    fun onResultReceived(result: Boolean) {}
}
