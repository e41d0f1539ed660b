package mvp

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.allanex.been.BonusVO
import com.allanex.greendao.entry.UserSession
import com.allanex.mvpframework.presenter.ProfilePresenter2
import events.CloudStateEvent

/**
 * A per-flavour strategy that builds and fills the profile page for ProfileFragment; B is the
 * binding it inflates.
 */
interface BindingView<B : ViewBinding> {
    fun inflateBinding(layoutInflater: LayoutInflater): B

    fun bindViewBinding(viewBinding: B)

    fun attachPresenter(presenter: ProfilePresenter2)

    fun bindClickListeners()

    fun updateBonusInfo(result: BonusVO)

    fun onCloudStateChanged(event: CloudStateEvent)

    fun refreshBalance()

    fun refreshUserInfo()

    fun setupAdBanner()

    fun onSilentRefresh()

    /** Shows the silent switch on or off. */
    fun updateVipState(isSslModel: Boolean)

    fun updateAccountViews(user: UserSession, isRegistered: Boolean)

    fun onDataSyncChanged(state: Boolean)

    fun updateLoginHint(showHint: Boolean)

    fun setCheckInAdState(source: String, enabled: Boolean)

    fun setWatchVideoAdState(source: String, enabled: Boolean)

    /** On a refresh request: the account views and balance are read again. */
    fun bindPresenterDefaults() = refreshUserInfo()

    /** After new start-up config: the banner is set up again with the configured unit. */
    fun refreshDefaults() = setupAdBanner()
}
