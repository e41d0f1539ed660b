/*
 * Runs the main screen's side drawer and tab pages by putting click and touch listeners on views
 * in the owning MainActivity's binding. Each tap leads to another activity, a dialog, an EventBus
 * post or a presenter call. Most entries check login through PingMeApplication's
 * userSessionManager first and show RegisterPromptDialog when the user is logged out. State shared
 * across calls: presenter comes from bindPresenter, currentIndex is written by onPageSelected and
 * read by onVisibilityChanged, and setupStep and profileStatus are filled by the bind-number flow
 * and handed on in onReload. Two one-time prompts, on pages 3 and 2, are gated by flags saved in
 * UserSettingsPrefs.
 */
package com.allanex.multiple.wephone.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.MainPresenter
import com.allanex.ui.activity.CreateNewNumberActivityWePhone
import com.allanex.ui.activity.InviteCodeActivity
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.ManageDevicesActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.UpdateNumAndSetAccActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.utils.FormatUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import events.CommandEvent
import events.MessageEvent
import logging.Logger
import mvp.view.BaseView
import org.greenrobot.eventbus.EventBus
import textutils.TextUtils2

/**
 * Suppresses the lint warning about text built by concatenation, which refreshUserInfo does for
 * the phone and balance lines.
 */
@SuppressLint("SetTextI18n")
class WePhoneHomeTab(activity: MainActivity) : BaseView() {

    /**
     * Stays null until bindPresenter runs, and every presenter call checks for null first, so taps
     * that need it do nothing before binding.
     */
    private var presenter: MainPresenter? = null
    private val activity = activity
    /**
     * Last page index passed to onPageSelected. Starting at 0 means onVisibilityChanged ignores
     * hide events until page 3 has been selected.
     */
    private var currentIndex = 0

    /**
     * Step returned by the profile check in onBindNumberClick or by the callback in onReload. Only
     * the value 0 opens the create-number screen.
     */
    private var setupStep: Int = 0
    /**
     * Copied from the area-code data fetched in onBindNumberClick and passed back to
     * ProfileDialogHelper in onReload.
     */
    private var profileStatus: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.s
    }

    override fun getMenuId(): Int {
        val userSystemInfo = UserSystemPrefs.getUserSystemInfo()
        // A stored DEFAULT_INDEX of -1 counts as unset and falls back to 2. A stored 1 is returned
        // as 1.
        return if (userSystemInfo.DEFAULT_INDEX == -1) 2 else userSystemInfo.DEFAULT_INDEX
    }

    override fun getTitleRes(): Int {
        return 2
    }

    override fun getIconRes(): Int {
        return -1
    }

    override fun getEmptyTextRes(): Int {
        return 1
    }

    override fun getErrorRes(): Int {
        return 0
    }

    override fun getPageCount(): Int {
        // Four pages, so indexes run 0 to 3. onPageSelected keys its prompts to 3 and 2.
        return 4
    }

    fun refreshUserInfo() {
        val pingMeApplication = PingMeApplication.instance
        val userSession = pingMeApplication.userSessionManager.queryUser()
        // The phone line is rewritten only when NATIVE_PHONE is non-empty; otherwise statusText
        // keeps its earlier text, such as the one setRegistered(false) writes. For example,
        // TELE_CODE 44 and NATIVE_PHONE 123 give "+44 123".
        if (TextUtils2.isNotEmpty(userSession.NATIVE_PHONE)) {
            activity.binding.statusText.text = "+${userSession.getTELE_CODE()} ${userSession.NATIVE_PHONE}"
        }

        val financialInfo2 =
            activity.binding.counterText
        val financialInfo =
            pingMeApplication.userSessionManager.queryUser()
        // balance2 is formatted through formatFiveDecimalsFromString and shown after a string
        // resource and a single space.
        financialInfo2.text = ResourceUtils.getStringById(R.string.u7) + " " + FormatUtils.formatFiveDecimalsFromString(financialInfo.balance2)
        // Rebuilds the messageText banner so it follows the current login and contact state.
        updateEsimBanner()
    }

    override fun initViews() {
        activity.binding.statusText.setOnClickListener { v: View? ->
            openSettingsMode(
                v
            )
        }
        // The drawer cannot be opened by gesture while locked closed. The handlers below still
        // call closeDrawer after they act.
        activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        activity.binding.footerText.setOnClickListener { v: View? ->
            onRechargeClick(
                v
            )
        }
        activity.binding.subtitleText.setOnClickListener { v: View? ->
            onPlanClick(
                v
            )
        }
        activity.binding.actionText.setOnClickListener { v: View? ->
            onBindNumberClick(
                v
            )
        }
        activity.binding.hintText.setOnClickListener { v: View? ->
            onInviteClick(
                v
            )
        }
        activity.binding.tipText.setOnClickListener { v: View? ->
            onCodeClick(
                v
            )
        }
        activity.binding.searchText.setOnClickListener { v: View? ->
            onManageDevicesClick(
                v
            )
        }
        activity.binding.homeText.setOnClickListener { v: View? ->
            onPresenterAction(
                v
            )
        }
        activity.binding.menuText.setOnClickListener { v: View? -> onHelpClick(v) }
        activity.binding.priceText.setOnClickListener { v: View? ->
            onWebHelpClick(
                v
            )
        }
        // The banner is set up once here at init; refreshUserInfo sets it up again later.
        updateEsimBanner()
    }

    private fun openSettingsMode(view: View?) {
        // Always passes 0 as the mode; openUpdateNumber does the login check.
        openUpdateNumber(0)
    }

    private fun onRechargeClick(view: View?) {
        // The drawer is closed before RechargeActivity starts.
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        RechargeActivity.start(
            activity,
            ResourceUtils.getStringById(R.string.sa)
        )
    }

    private fun onHelpClick(view: View?) {
        val builder = CustomDialogBuilder(activity!!)
        // The positive button runs onHelpConfirm. The negative button has a null listener.
        builder.setIcon(R.mipmap.I3)
            .setTitle(ResourceUtils.getStringById(R.string.j9))
            .setPositiveButton(R.string.R0,
                { dialog, which -> onHelpConfirm(dialog, which) }, R.color.R)
            .setNegativeButton(R.string.m0, null, false)
        builder.create().show()
    }

    private fun onHelpConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Feedback runs only when a presenter has been bound; the dialog is dismissed either way.
        if (presenter != null) {
            presenter!!.feedback()
        }
    }

    private fun onWebHelpClick(view: View?) {
        val privacyLink = FormatUtils.getPrivacyLink()
        // Opens the link from FormatUtils.getPrivacyLink in WebViewActivity, then closes the
        // drawer.
        WebViewActivity.startWithLoading(activity, privacyLink,
            ResourceUtils.getStringById(R.string.X4),
            ResourceUtils.getStringById(R.string.sa),
            true
        )
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    private fun onPlanClick(view: View?) {
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        // Posts a CommandEvent with code 3 to the default EventBus, not the MessageEvent that
        // onBuyPlanDialog and onEsimBannerClick post. Only CommandEvent subscribers receive it.
        val commandEvent = CommandEvent(3)
        commandEvent.command = "toBuyPlan()"
        EventBus.getDefault().post(commandEvent)
    }

    private fun onBindNumberClick(view: View?) {

        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
        // When logged in, area codes are fetched first. The callback stores profileStatus, then
        // the profile check reports a step, which is saved for onReload. Only step 0 opens
        // CreateNewNumberActivityWePhone.
        if (PingMeApplication.instance.userSessionManager.isLoggedIn()) {

            ProfileDialogHelper.fetchAreaCodes(activity,activity, method = { data ->
                profileStatus = data.profileStatus
                ProfileDialogHelper.checkProfileForActivity(data.profileStatus,data.needSetPhone,activity){
                    step ->
                    setupStep = step
                    if (setupStep == 0){
                        CreateNewNumberActivityWePhone.start(activity,ResourceUtils.getStringById(R.string.sa))
                    }
                }
            })
        } else {
            RegisterPromptDialog(
                activity, ResourceUtils.getStringById(
                    R.string.sa
                )
            ).showDialog()
        }
    }

    private fun onInviteClick(view: View?) {
        // Logged-out users get the register prompt instead of the invite screen. The drawer closes
        // after either branch.
        if (!PingMeApplication.instance.userSessionManager.isLoggedIn()) {
            RegisterPromptDialog(
                activity, ResourceUtils.getStringById(
                    R.string.sa
                )
            ).showDialog()
        } else {
            InviteFriendActivity.launcher.start(activity)
        }
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    private fun onCodeClick(view: View?) {
        // When a number is already bound, a dialog is shown whose positive button opens
        // RegisterActivity. Otherwise InviteCodeActivity starts with false. Unlike the drawer
        // handlers next to it, this one does not close the drawer.
        if ((PingMeApplication.instance.userSessionManager.hasNumberBound())) {
            MessageDialogBuilder(
                activity!!
            )
                .setMessageRes(R.string.p6)
                .setNegativeButton({ dialog, which -> dismissDialog(dialog!!, which!!) })
                .setPositiveButton({ dialog, which -> onRegisterConfirm(dialog!!, which!!) })
                .create().show()
        } else {
            InviteCodeActivity.start(activity, false)
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onRegisterConfirm(dialog: DialogInterface, which: Int) {
        // Registration starts before the dialog is dismissed.
        RegisterActivity.launcher.start(
            activity,
            ResourceUtils.getStringById(R.string.sa)
        )
        dialog.dismiss()
    }

    private fun onManageDevicesClick(view: View?) {
        // Follows the same login gate as onInviteClick: the register prompt or
        // ManageDevicesActivity, then the drawer closes.
        if (!PingMeApplication.instance.userSessionManager.isLoggedIn()) {
            RegisterPromptDialog(
                activity,
                ResourceUtils.getStringById(R.string.sa)
            ).showDialog()
        } else {
            ManageDevicesActivity.launch(activity)
        }
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    private fun onPresenterAction(view: View?) {
        // Calls the same presenter feedback as onHelpConfirm, with no confirmation dialog.
        if (presenter != null) {
            presenter!!.feedback()
        }
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    private fun onBuyPlanDialog(dialog: DialogInterface?, which: Int) {
        // The dialog may be null, so it is dismissed only when present. The event is posted in
        // both cases.
        if (dialog != null) {
            dialog.dismiss()
        }
        EventBus.getDefault().post(MessageEvent("toBuyPlan()"))
    }

    // Swallows touches so the overlay blocks the views beneath it
    private fun consumeEsimTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    private fun onEsimBannerClick(view: View?) {
        // Hides the full overlay that onPageSelected shows for new accounts, then posts the
        // buy-plan MessageEvent.
        activity.binding.listContainer.visibility = View.GONE
        EventBus.getDefault().post(MessageEvent("toBuyPlan()"))
    }

    // Swallows touches so the overlay blocks the views beneath it
    private fun consumeIntroTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    private fun onIntroCloseClick(view: View?) {
        // Hides the intro overlay shown by onPageSelected on page 2.
        activity.binding.toolbarContainer.visibility = View.GONE
    }

    private fun updateEsimBanner() {
        val pingMeApplication = PingMeApplication.instance
        val userSession = pingMeApplication.userSessionManager.queryUser()
        // There are three cases. Logged in with PHONE or EMAIL shows the R2 text, and a tap opens
        // onEsimDialogClick. Logged in with neither hides the banner. Logged out shows the B5
        // text, and a tap opens registration. Each call replaces the click listener.
        if (pingMeApplication.userSessionManager.isLoggedIn()
            && (TextUtils2.isNotEmpty(userSession.PHONE)
                    || TextUtils2.isNotEmpty(userSession.EMAIL))
        ) {
            activity.binding.messageText.visibility = View.VISIBLE
            activity.binding.messageText.text = ResourceUtils.getStringById(
                R.string.R2
            )
            activity.binding.messageText.setOnClickListener { v: View? ->
                onEsimDialogClick(
                    v
                )
            }
        } else if (pingMeApplication.userSessionManager.isLoggedIn()) {
            activity.binding.messageText.visibility = View.GONE
        } else {
            activity.binding.messageText.visibility = View.VISIBLE
            activity.binding.messageText.text = ResourceUtils.getStringById(
                R.string.B5
            )
            activity.binding.messageText.setOnClickListener { view: View? ->
                onRegisterClick(
                    view
                )
            }
        }
    }

    private fun onEsimDialogClick(view: View?) {
        // The positive button has a null listener. The negative button runs onEsimConfirm, which
        // logs out through the presenter.
        MessageDialogBuilder(activity!!)
            .setMessageRes(R.string.ea)
            .setPositiveButton(R.string.ca, null)
            .setNegativeButton(
                R.string.da,
                { dialog, which -> onEsimConfirm(dialog!!, which!!) }, true)
            .create()
            .show()
    }

    private fun onEsimConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (presenter != null) {
            // Logout runs only with a bound presenter; the dialog is dismissed first in every
            // case.
            presenter!!.logout()
        }
    }

    private fun onRegisterClick(view: View?) {
        RegisterActivity.launcher.start(
            activity,
            ResourceUtils.getStringById(R.string.sa)
        )
    }

    private fun openUpdateNumber(intValue: Int) {
        // intValue is passed to UpdateNumAndSetAccActivity unchanged. Logged-out users get the
        // register prompt instead.
        if (PingMeApplication.instance.userSessionManager.isLoggedIn()) {
            UpdateNumAndSetAccActivity.start(activity, intValue)
        } else {
            RegisterPromptDialog(
                activity, ResourceUtils.getStringById(
                    R.string.sa
                )
            ).showDialog()
        }
    }

    override fun onVisibilityChanged(hide: Boolean) {
        super.onVisibilityChanged(hide)

        Logger.d("onHideTab: $hide index: $currentIndex")
        // Only page 3 reacts. hide=true hides the tab strip and stops pager swiping with
        // setNoScroll(true); hide=false restores both.
        if (currentIndex != 3) {
            return
        }
        if (hide) {
            activity.binding.tabs.visibility = View.GONE
            activity.binding.pager.setNoScroll(true)
        } else {
            activity.binding.tabs.visibility = View.VISIBLE
            activity.binding.pager.setNoScroll(false)
        }
    }

    override fun onPageSelected(index: Int) {
        super.onPageSelected(index)
        // Recorded before any checks so onVisibilityChanged sees the newly selected page.
        currentIndex = index
        LogUtils.d("onPageScrolled index: $index")
        // Loaded once and shared by both prompt blocks below. Each block saves the same object
        // back after setting its own flag.
        val noticeBuyDataInfo = UserSettingsPrefs.getNoticeBuyDataInfo()
        // The page-3 prompt needs all of these: not yet shown, enableEsimPopup set, CALLPIN
        // present, PHONE or EMAIL present, and a non-empty esimUrl. If any check fails, the flag
        // stays false and the checks run again the next time page 3 is selected.
        if (index == 3) {
            if (!noticeBuyDataInfo.hasShowToBuyData) {
                if (PingMeApplication.instance.cacheDaoManager.getHandShakingVO().enableEsimPopup) {
                    val session = PingMeApplication.instance.userSessionManager.queryUser()
                    val handShakingVO = PingMeApplication.instance.cacheDaoManager.getHandShakingVO()

                    if (!FormatUtils.isEmptyText(session.CALLPIN)
                        && (!FormatUtils.isEmptyText(session.PHONE)
                                || !FormatUtils.isEmptyText(session.EMAIL))
                    ) {
                        if (!FormatUtils.isEmptyText(handShakingVO.esimUrl)) {
                            // The flag is saved before anything is displayed, so the prompt never
                            // returns, even if it is dismissed without a choice.
                            noticeBuyDataInfo.hasShowToBuyData = true
                            UserSettingsPrefs.saveNoticeBuyDataInfo(noticeBuyDataInfo)
                            // Accounts that are not new get a dialog whose button runs
                            // onBuyPlanDialog. New accounts instead get the listContainer overlay:
                            // its touches are swallowed, and titleText hides it and posts the
                            // buy-plan event.
                            if (!handShakingVO.getIsnewaccount()) {
                                MessageDialogBuilder(activity!!)
                                    .setTitle(handShakingVO.esimTip.dataTitle)
                                    .setMessageText(handShakingVO.esimTip.dataTip)
                                    .setNewStyle(true)
                                    .setPositiveButton(R.string.L2,
                                        { dialog, which ->
                                            onBuyPlanDialog(
                                                dialog,
                                                which
                                            )
                                        })
                                    .create().show()
                            } else {
                                activity.binding.listContainer.visibility = View.VISIBLE
                                activity.binding.listContainer.setOnTouchListener { view, event ->
                                    consumeEsimTouch(
                                        view!!,
                                        event
                                    )
                                }
                                activity.binding.titleText.setOnClickListener { v: View? ->
                                    onEsimBannerClick(
                                        v
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // The page-2 intro appears only when getKeypadGuideWePhone is false and hasShowIntroducing
        // is false. The flag is saved at once, so the intro shows once, and profileText closes it.
        if (!UserSettingsPrefs.getKeypadGuideWePhone() && index == 2
            && !noticeBuyDataInfo.hasShowIntroducing
        ) {
            noticeBuyDataInfo.hasShowIntroducing = true
            UserSettingsPrefs.saveNoticeBuyDataInfo(noticeBuyDataInfo)
            activity.binding.toolbarContainer.visibility = View.VISIBLE
            activity.binding.toolbarContainer.setOnTouchListener { view, event ->
                consumeIntroTouch(
                    view!!,
                    event
                )
            }
            activity.binding.profileText.setOnClickListener { v: View? ->
                onIntroCloseClick(
                    v
                )
            }
        }

    }

    override fun setRegistered(isRegister: Boolean) {
        // Registered users see emptyText, hintText and tipText. Otherwise those are hidden and
        // statusText is reset to R.string.ba. The drawer closes in both cases.
        if (isRegister) {
            activity.binding.emptyText.visibility = View.VISIBLE
            activity.binding.hintText.visibility = View.VISIBLE
            activity.binding.tipText.visibility = View.VISIBLE
        } else {
            activity.binding.statusText.text = ResourceUtils.getStringById(R.string.ba)
            activity.binding.emptyText.visibility = View.GONE
            activity.binding.hintText.visibility = View.GONE
            activity.binding.tipText.visibility = View.GONE
        }
        activity.binding.drawerLayout.closeDrawer(Gravity.LEFT)
    }

    override fun onReload() {
        // Logs setupStep, then gives it and profileStatus to ProfileDialogHelper. The step
        // callback writes the new value back to setupStep, and the other four callbacks do
        // nothing.
        LogUtils.i(setupStep)
        ProfileDialogHelper.handleMelteRexMode(
            null,
            activity,


            setupStep,
            profileStatus = profileStatus,
            { newStep ->
                setupStep = newStep
            },
            method = { },
            method1 = { },
            method2 = { },
            method3 = { }
        )
    }

    override fun bindPresenter(presenter: MainPresenter?) {
        // A null presenter is accepted and turns off feedback and logout until another one is
        // bound.
        this.presenter = presenter
    }

}
