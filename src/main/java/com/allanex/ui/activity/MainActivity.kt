package com.allanex.ui.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.ActivityMainBinding
import app.upgrade.ApkUpdater
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.BannerAdsVo
import com.allanex.been.LogoutVO
import com.allanex.been.QRatesVO
import com.allanex.been.UpgradeVo
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.multiple.wephone.activity.WePhoneHomeTab
import com.allanex.mvpframework.presenter.MainPresenter
import com.allanex.ui.adapter.MainPagerAdapter
import com.allanex.ui.fragment.DialerFragment
import com.allanex.widget.UpdateNotifyingFragmentAdapter
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.google.android.material.tabs.TabLayout
import events.CommandEvent
import events.DialRequestEvent
import events.MessageEvent
import events.SmsUnreadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import views.MainView

/**
 * The main screen: the tab pager (messages, numbers, keypad, me) with the WePhone drawer and home
 * chrome. The extras keyPadPageTag and mePage pick the page, also on onNewIntent; dataPlansPage opens the data plans page.
 */
class MainActivity : BaseMvpActivity<MainPresenter, ActivityMainBinding>(), MainView {

    /** The dialer's host: shows or hides the dial pad and gives the call screen's transition. */
    interface TransitionCallback {
        fun setDialerVisible(show: Boolean)
        fun transitionOptions(): ActivityOptions?
    }

    interface MainListener : TransitionCallback

    /** Handed to the message list. */
    interface EmptyMarker

    /** What the tab pages get from this screen. */
    interface HostCallbacks : MainListener, EmptyMarker

    private val homeTab = WePhoneHomeTab(this)
    private lateinit var pagerAdapter: MainPagerAdapter
    private var dialerListener: DialerFragment.ContactClickListener? = null
    private var dialerCallback: DialerFragment.CallDialerStateListener? = null

    private val hostCallbacks = object : HostCallbacks {
        override fun setDialerVisible(show: Boolean) {}
        override fun transitionOptions(): ActivityOptions? = null
    }

    val hostListener: TransitionCallback get() = hostCallbacks

    fun setDialerListener(listener: DialerFragment.ContactClickListener) {
        dialerListener = listener
    }

    fun setDialerCallback(listener: DialerFragment.CallDialerStateListener) {
        dialerCallback = listener
    }

    override fun createPresenter(): MainPresenter = MainPresenter(this).also { it.attachView(this) }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityMainBinding =
        ActivityMainBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        homeTab.attachView(binding.root)
        homeTab.bindPresenter(presenter)
        homeTab.initViews()
        pagerAdapter = MainPagerAdapter(supportFragmentManager, this, hostCallbacks,
            object : UpdateNotifyingFragmentAdapter.OnUpdateFinishedListener {
                override fun onUpdateFinished() = setDialerCallback(pagerAdapter.currentTab)
            })
        binding.pager.offscreenPageLimit = homeTab.getPageCount() - 1
        binding.pager.adapter = pagerAdapter
        for (i in 0 until pagerAdapter.count) {
            if (pagerAdapter.isTabEnabled(i)) binding.tabs.addTab(pagerAdapter.getTabView(binding.tabs, i))
        }
        binding.pager.addOnPageChangeListener(object : TabLayout.TabLayoutOnPageChangeListener(binding.tabs) {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                homeTab.onPageSelected(position)
            }
        })
        binding.tabs.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(binding.pager) {
            // Tapping the keypad tab again brings back a hidden dial pad.
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tab.position == 2 && dialerCallback?.isDialerVisible() == false) dialerCallback?.onDialerToggled(true)
            }
        })
        binding.pager.currentItem = pageOf(intent) ?: homeTab.getMenuId()
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        presenter?.handShaking()
        presenter?.getVersionInfo()
        presenter?.getBlacklistList()
        presenter?.getUnReadMessage()
        presenter?.cleanMissCallRecent()
    }

    override fun onResume() {
        super.onResume()
        homeTab.setRegistered(PingMeApplication.instance.userSessionManager.isRegistered())
        homeTab.refreshUserInfo()
        homeTab.onReload()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pageOf(intent)?.let { binding.pager.currentItem = it }
    }

    /** The page an intent's extras ask for: 2 the keypad, 3 the me page; dataPlansPage opens the data plans page. */
    private fun pageOf(intent: Intent): Int? {
        val extras = intent.extras ?: return null
        if (extras.getBoolean("keyPadPageTag")) return 2
        if (extras.getBoolean("dataPlansPage")) openDataPlans()
        return if (extras.getBoolean("mePage")) 3 else null
    }

    /** The data plans (eSIM) web page of the handshake; its script reaches the app through JsBridge. */
    private fun openDataPlans() = startActivity(Intent(this, TMOWebViewActivity::class.java).putExtras(WebViewActivity.buildArguments(
        PingMeApplication.instance.cacheDaoManager.getHandShakingVO().esimUrl, getString(R.string.drawer_plan), getString(R.string.sa))))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ChooseLineActivity returns the chosen line; the dialer then starts the call.
        if (requestCode == 254 && resultCode == 260 && data != null) {
            data.extras?.getParcelable<QRatesVO>("-QRatesVO-")?.let { dialerCallback?.onStartCall(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsUnread(event: SmsUnreadEvent) = setUnreadMessageCount(event.count)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialRequest(event: DialRequestEvent) {
        binding.pager.currentItem = 2
        dialerListener?.onContactClicked("+${event.telCode.orEmpty()}${event.number.orEmpty()}", false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommand(event: CommandEvent) {
        if (event.type == 3) openDataPlans()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: MessageEvent) {
        if (event.message == "toBuyPlan()") openDataPlans()
    }

    override fun showUpgradeInfo(upgradeVo: UpgradeVo?) {
        if (upgradeVo == null || !ApkUpdater.isUpdateAvailable(upgradeVo.latestVersion.toLongOrNull() ?: 0)) return
        MessageDialogBuilder(this).setTitle(R.string.I0).setMessageText(upgradeVo.latestVersion)
            .setPositiveButton(R.string.O7) { dialog, _ ->
                dialog.dismiss()
                ApkUpdater.checkUpgrade(this, upgradeVo, { _, _ -> }, {})
            }.setNegativeButton(null).create().show()
    }

    override fun onLogoutSuccess(result: LogoutVO) {
        homeTab.setRegistered(false)
        homeTab.refreshUserInfo()
    }

    override fun onDelAccountSuccess() {
        logoutAndClearData()
        onLogoutSuccess(LogoutVO())
    }

    override fun showAdConfig(result: BannerAdsVo) {}

    override fun showProdList(result: List<String>) {}

    override fun showPaymentMethods(result: List<String>) {}

    override fun setUnreadMessageCount(count: Int) {
        binding.tabs.getTabAt(0)?.orCreateBadge?.apply {
            number = count
            setVisible(count > 0)
        }
    }

    override fun resetMissCallCount(count: Int) {
        UserSettingsPrefs.setMissCallCount(count)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        fun start(activity: Activity, bundle: Bundle?) {
            val intent = Intent(activity, MainActivity::class.java)
            bundle?.let { intent.putExtras(it) }
            // An open main screen is brought back and gets the extras through onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }
}
