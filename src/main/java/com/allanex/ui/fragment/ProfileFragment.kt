/*
 * Profile screen fragment that hands all view work to a ProfileViewController and acts as the
 * ProfileView for a ProfilePresenter2. The controller must exist before anything else:
 * onBeforeViewCreated builds it, createBinding asks it to inflate the binding, createPresenter
 * links it to the presenter, and initView binds it to that binding. Presenter results, EventBus
 * events and a local recharge-success broadcast are routed to controller methods or shown as
 * message dialogs. initView registers with both EventBus and the broadcast manager, and onDestroy
 * unregisters from both.
 */
package com.allanex.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.been.BonusVO
import com.allanex.been.CheckInVO
import com.allanex.been.GoogleRechargeVO
import com.allanex.been.LogoutVO
import com.allanex.been.VideoBonusVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.multiple.teleme.fragment.ProfileFragmentView
import com.allanex.mvpframework.presenter.ProfilePresenter2
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import events.BalanceRecheckEvent
import events.CloudStateEvent
import events.EmailVerifyEvent
import events.HandShakingConfigEvent
import events.RefreshEvent
import mvpview.ProfileView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.ProfileViewController

class ProfileFragment<B : ViewBinding> : BaseMvpFragment<ProfilePresenter2, B>(), ProfileView {

    /**
     * Null until onBeforeViewCreated runs; the methods that use !! on it depend on that call
     * having happened first.
     */
    private var controller: ProfileViewController<B>? = null

    /**
     * Handles only the recharge-success action. It always requeries balance and bonus, but shows
     * the result dialog only while MainActivity is running.
     */
    private val rechargeStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action!!
            if (action == "com.allanex.service.RECHARGE_SUCCESS") {
                val vo = intent.getParcelableExtra<GoogleRechargeVO>("result")!!
                LogUtils.w(vo)
                getPresenter()?.queryBalanceAndBonus()
                val activityAlive = AppSystemUtils.isBaseActivityRunning(MainActivity::class.java)
                if (activityAlive) {
                    // The amount, gift and aftercredit values fill the format placeholders of the
                    // string resource in that order.
                    val msg = String.format(
                        ResourceUtils.getStringById(R.string.Sa),
                        vo.amount,
                        vo.gift,
                        vo.aftercredit
                    )
                    MessageDialogBuilder(getBaseActivity())
                        .setTitle(ResourceUtils.getStringById(R.string.nb))
                        .setMessageText(msg)
                        .setPositiveButton { obj: DialogInterface, id: Int ->
                            obj.dismiss()
                        }
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * Differs from onReloginDialogConfirm only in clearing UserSettingsPrefs before opening
     * RegisterActivity.
     */
    private fun onLogoutDialogConfirm(dialog: DialogInterface?, id: Int) {
        dialog?.dismiss()
        UserSettingsPrefs.clear()
        RegisterActivity.start(getBaseActivity(), ResourceUtils.getStringById(R.string.sa))
    }

    private fun onReloginDialogConfirm(dialog: DialogInterface?, id: Int) {
        dialog?.dismiss()
        RegisterActivity.start(getBaseActivity(), ResourceUtils.getStringById(R.string.sa))
    }

    override fun showVideoBonus(result: VideoBonusVO) {
        MessageDialogBuilder(getBaseActivity())
            .setPositiveButton { dialog: DialogInterface?, id: Int ->
                dialog?.dismiss()
            }
            .setMessageText(result.bonusHint)
            .create()
            .show()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBeforeViewCreated() {
        // The cast is unchecked, so ProfileFragmentView has to match whatever binding type B this
        // fragment is created with.
        controller = ProfileFragmentView(this, getBaseActivity()) as ProfileViewController<B>
    }

    override fun initView() {
        super.initView()
        // Registered here and released in onDestroy, so the @Subscribe handlers below receive
        // events only between these two calls.
        EventBus.getDefault().register(this)
        controller!!.bindViewBinding(binding)
        val localBroadcastManager = LocalBroadcastManager.getInstance(getBaseActivity())
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.allanex.service.RECHARGE_SUCCESS")
        localBroadcastManager.registerReceiver(rechargeStateReceiver, intentFilter)
    }

    override fun onAdClosed(type: String, result: Boolean) {
        controller!!.setWatchVideoAdState(type, result)
    }

    override fun onInterstitialAdLoaded(type: String, result: Boolean) {
        LogUtils.i("onInterstitialAdLoaded type $type result $result")
        controller!!.setCheckInAdState(type, result)
    }

    /**
     * On each init, notifications are toggled off through the presenter before the controller
     * refreshes user info.
     */
    override fun onInit() {
        super.onInit()
        getPresenter()?.toggleNotify(false)
        controller?.refreshUserInfo()
    }

    /**
     * Each time the fragment is shown, balance and bonus are queried again and the ad banner is
     * set up again.
     */
    override fun onShown() {
        super.onShown()
        LogUtils.i("onShown")
        getPresenter()?.queryBalanceAndBonus()
        controller?.setupAdBanner()
    }

    override fun onVisibilityResult(result: Boolean) {
        controller!!.updateVipState(result)
    }

    override fun createBinding(layoutInflater: LayoutInflater): B {
        return controller!!.inflateBinding(layoutInflater)
    }

    override fun showCheckInBonus(result: CheckInVO) {
        MessageDialogBuilder(getBaseActivity())
            .setPositiveButton { dialog: DialogInterface?, id: Int ->
                dialog?.dismiss()
            }
            .setMessageText(result.bonusHint)
            .create()
            .show()
    }

    override fun createPresenter(): ProfilePresenter2 {
        val presenter = ProfilePresenter2(getBaseActivity())
        presenter.attachView(this)
        // Uses ?. so no link is made if the controller has not been built yet, while the presenter
        // still attaches this fragment as its view.
        controller?.attachPresenter(presenter)
        return presenter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: RefreshEvent) {
        controller?.bindPresenterDefaults()
    }

    /**
     * Initializes ads, updates the bonus views and then loads ad units, in that order.
     */
    override fun showBonus(result: BonusVO) {
        getPresenter()?.initAdmob()
        controller?.updateBonusInfo(result)
        getPresenter()?.loadAdUnits()
    }

    override fun onLogoutResult(result: LogoutVO) {
        controller?.onSilentRefresh()
        RegisterActivity.start(getBaseActivity(), ResourceUtils.getStringById(R.string.sa))
    }

    override fun onLoadResult(result: Boolean) {
        controller!!.updateLoginHint(result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: HandShakingConfigEvent) {
        controller?.refreshDefaults()
    }

    /**
     * Unlike onLogoutResult, which only refreshes the controller silently, this also clears local
     * data through the activity before opening RegisterActivity.
     */
    override fun onLogoutRequested() {
        getBaseActivity().logoutAndClearData()
        RegisterActivity.start(getBaseActivity(), ResourceUtils.getStringById(R.string.sa))
    }

    override fun bindEvents() {
        controller?.bindClickListeners()
    }


    /**
     * Uses the same activity-scoped LocalBroadcastManager that initView registered with.
     */
    override fun onDestroy() {
        super.onDestroy()
        val localBroadcastManager = LocalBroadcastManager.getInstance(getBaseActivity())
        localBroadcastManager.unregisterReceiver(rechargeStateReceiver)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceRecheckEvent) {
        // Skips the refresh when the event reports that it was already handled.
        if (!event.isHandled()) {
            controller!!.refreshBalance()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: CloudStateEvent) {
        controller!!.onCloudStateChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetAccountEvent(event: EmailVerifyEvent) {
        // Passes the application's current user session together with the event's verified flag.
        controller?.updateAccountViews(PingMeApplication.getInstance().userSessionManager.getUserSession(), event.isVerified)
    }

    override fun onResultReceived(result: Boolean) {
        controller!!.onDataSyncChanged(result)
    }
}
