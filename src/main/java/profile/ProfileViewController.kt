package profile

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.allanex.been.BonusVO
import com.allanex.greendao.entry.UserSession
import com.allanex.mvpframework.presenter.ProfilePresenter2
import events.CloudStateEvent

/**
 * The flavour's view half of ProfileFragment: it inflates and owns binding B, and the fragment
 * forwards its presenter results and events to it.
 */
interface ProfileViewController<B : ViewBinding> {
    fun inflateBinding(layoutInflater: LayoutInflater): B

    fun bindViewBinding(viewBinding: B)

    fun attachPresenter(presenter: ProfilePresenter2)

    fun bindClickListeners()

    fun refreshUserInfo()

    fun refreshBalance()

    fun setupAdBanner()

    fun onSilentRefresh()

    fun updateVipState(isSslModel: Boolean)

    fun updateBonusInfo(result: BonusVO)

    fun onCloudStateChanged(event: CloudStateEvent)

    fun updateAccountViews(user: UserSession, isRegistered: Boolean)

    fun onDataSyncChanged(state: Boolean)

    fun updateLoginHint(showHint: Boolean)

    fun setCheckInAdState(source: String, enabled: Boolean)

    fun setWatchVideoAdState(source: String, enabled: Boolean)

    /**
     * Called on a RefreshEvent; by default the shown account info is reloaded.
     */
    fun bindPresenterDefaults() = refreshUserInfo()

    /**
     * Called once a new handshake config is stored; by default the shown account info is reloaded.
     */
    fun refreshDefaults() = refreshUserInfo()
}
