/*
 * Drives the profile screen: it fills one inflated binding with account, balance, bonus,
 * silent-mode and banner-ad views, and routes every tap to other screens, dialogs or the attached
 * presenter. The host first calls inflateBinding and bindViewBinding, which sets the lateinit
 * binding fields; only after that may the other methods run, since all of them read those fields.
 * The presenter comes in later through attachPresenter, and actions that need it are skipped
 * silently while it is null. Account state comes from PingMeApplication's userSessionManager, and
 * updateAccountViews is the one place that turns that state into account visibility, text and
 * click targets. Onboarding tips share a single popup field, so the bottom tip has to be dismissed
 * before the top tip takes its place.
 */
package com.allanex.multiple.teleme.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.binding.DetailViewBinding
import app.binding.MultiPanelBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseFragment
import com.allanex.been.BonusVO
import com.allanex.been.ZipVO
import com.allanex.greendao.entry.UserSession
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.greendao.manager.UserSystemPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.ProfilePresenter2
import com.allanex.ui.activity.BillingActivity
import com.allanex.ui.activity.CheckHistoryListActivity
import com.allanex.ui.activity.InviteCodeActivity
import com.allanex.ui.activity.InviteFriendActivity
import com.allanex.ui.activity.ManageDevicesActivity
import com.allanex.ui.activity.MemberCentreActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.RecordingsActivity
import com.allanex.ui.activity.RegisterActivity
import com.allanex.ui.activity.RegisterActivityPingMeUpdateOld
import com.allanex.ui.activity.UpdateYourProfileActivity
import com.allanex.ui.activity.WebViewActivity
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.FormatUtils
import com.allanex.utils.ListenerRegistry
import com.allanex.utils.PopupUtils
import com.allanex.utils.ResourceUtils
import com.allanex.utils.TimeDifferenceUtils
import com.allanex.utils.WebLauncher
import com.allanex.widget.ContactOptionsPopup
import com.allanex.widget.GuideView
import com.allanex.widget.RegisterPromptDialog
import com.allanex.widget.ValueCallback2
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import events.BalanceRecheckEvent
import events.CloudStateEvent
import app.contacts.LocaleUtils
import profile.ProfileViewController as BindingView
import org.greenrobot.eventbus.EventBus

/**
 * View half of the profile screen. It keeps no state of its own beyond the bindings, the
 * presenter, the tip popup, the banner view and the cached check-in title. Everything else is read
 * again from preferences or the user session on each call.
 */
@SuppressLint("SetTextI18n")
class ProfileFragmentView(private val fragment: BaseFragment, private val activity: FragmentActivity) : BindingView<MultiPanelBinding> {
    /**
     * Root binding, set by bindViewBinding; the banner ad container is reached through it.
     */
    private lateinit var profileBinding: MultiPanelBinding
    /**
     * Nested profile binding, taken from profileBinding in bindViewBinding. Any method that
     * touches it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentProfile: DetailViewBinding
    /**
     * Stays null until attachPresenter; each call through it uses ?. and does nothing while unset.
     */
    private var presenter: ProfilePresenter2? = null
    /**
     * Wraps runIfVisible so it can be posted as a task. The tip only appears if the fragment is
     * still user-visible when the task runs.
     */
    private val visibilityRunnable = Runnable { runIfVisible() }

    /**
     * Must run before bindClickListeners, updateAccountViews and the refresh methods, because it
     * assigns fragmentProfile. It sets the starting state: top bar visible, version text filled
     * in, the more button and the hidden sections gone, and the header images loaded.
     */
    override fun bindViewBinding(viewBinding: MultiPanelBinding) {
        this.profileBinding = viewBinding
        fragmentProfile = profileBinding.fragmentProfile
        fragmentProfile.topBar.setVisibility(getTopBarVisibility())
        fragmentProfile.versionText.text = AppInfoHelper.getAppVersionName()
        fragmentProfile.more.setVisibility(View.GONE)
        fragmentProfile.hiddenSection.setVisibility(View.GONE)

        fragmentProfile.hiddenPanel.setVisibility(View.GONE)
        fragmentProfile.hiddenFooter.setVisibility(View.GONE)
        fragmentProfile.hiddenBanner.setVisibility(View.GONE)
        // Paints the silent-mode controls from the stored switch value, so the first frame already
        // matches the preference.
        updateVipState(UserSettingsPrefs.getSilentModeSwitch())
        fragmentProfile.recharge.setDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_recharge))
        fragmentProfile.headerImage.setImageResource(R.mipmap.img_header)
        fragmentProfile.headerImageSecondary.setImageResource(R.mipmap.img_header_secondary)
    }

    /**
     * Shows the bottom onboarding tip only while the fragment reports itself user-visible, so a
     * tip never pops over a page the user cannot see.
     */
    private fun runIfVisible() {
        if (fragment.getUserVisibleHint()) {
            showLeftBottomTip()
        }
    }

    /**
     * Always VISIBLE; bindViewBinding reads this to set up the top bar.
     */
    fun getTopBarVisibility(): Int {
        return View.VISIBLE
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root view itself.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater): MultiPanelBinding {
        return MultiPanelBinding.inflate(layoutInflater)
    }

    /**
     * Second onboarding step, opened from dismissBottomTipAndHideCheckIn. It anchors a tip under
     * topTipAnchor and stores the popup in tipPopup, replacing the bottom tip's reference.
     */
    private fun showTopTip() {
        val tipWord1 = ResourceUtils.getStringById(R.string.guide_tip_top)
        var guideView = PopupUtils.createTipView(fragment.activity, tipWord1, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val tipBuilder = PopupUtils.createGuideBuilder(fragment.activity, fragmentProfile.topTipAnchor, guideView)
        tipBuilder.direction(GuideView.Direction.TOP)
        // Tapping the top tip only dismisses it; this is the last step of the guide sequence.
        tipPopup = tipBuilder.onClickListener { dismissTopTip() }.build()
        tipPopup?.show();
    }

    /**
     * Shared by both tips. It holds whichever tip was shown last, so each dismiss call closes only
     * the current one.
     */
    private var  tipPopup: GuideView? = null
    private fun dismissTopTip() {
        tipPopup?.dismiss();
    }

    /**
     * First onboarding step, anchored at checkInTitle and pointing left-bottom. It is shown
     * through runIfVisible.
     */
    private fun showLeftBottomTip() {
        val tipWord1 = ResourceUtils.getStringById(R.string.guide_tip_bottom)
        var guideView = PopupUtils.createTipView(activity, tipWord1, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val tipBuilder = PopupUtils.createGuideBuilder(activity, fragmentProfile.checkInTitle, guideView)
        tipBuilder.direction(GuideView.Direction.LEFT_BOTTOM)
        tipPopup = tipBuilder.onClickListener { dismissBottomTipAndHideCheckIn() }.build()
        tipPopup?.show();
    }

    /**
     * Order matters: the bottom tip is dismissed before showTopTip overwrites tipPopup. The guide
     * flag is then cleared in preferences.
     */
    private fun dismissBottomTipAndHideCheckIn() {
        tipPopup?.dismiss();
        showTopTip()
        UserSettingsPrefs.setProfileGuide(false)
    }

    /**
     * Created at most once, by setupAdBanner, and only when a banner unit id is configured. Later
     * calls reuse it.
     */
    private var adView: com.google.android.gms.ads.AdView? = null
    /**
     * Original check-in title captured on the first Chinese-locale refresh. Spacing is always
     * rebuilt from this text, never from the text already spread out.
     */
    private var checkInTitleRaw: String? = null

    /**
     * Updates the invite rows, the ad availability flags and the bonus labels from one bonus
     * result. Rows that are not allowed are hidden rather than left showing old values.
     */
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun updateBonusInfo(result: BonusVO) {
        // Both invite rows show the same inviteBonusGif text; only their visibility depends on
        // separate flags.
        if (result.canInvite) {
            fragmentProfile.inviteFriendRow.setVisibility(View.VISIBLE)
            fragmentProfile.inviteFriendBonus.text = result.inviteBonusGif
        } else {
            fragmentProfile.inviteFriendRow.setVisibility(View.GONE)
        }
        if (result.canSetInviter) {
            fragmentProfile.inviteCodeRow.setVisibility(View.VISIBLE)
            fragmentProfile.inviteCodeBonus.text = result.inviteBonusGif
        } else {
            fragmentProfile.inviteCodeRow.setVisibility(View.GONE)
        }

        // Ad availability is only worked out once a presenter is attached; without one, the ad
        // states keep whatever they held before.
        if (getPresenter() != null) {
            // An empty checkInOrder or watchVideoOrder clears that state.
            val info = result.checkInOrder.firstOrNull()
            // Enabled only when the first check-in entry's source equals "admod", it is allowed,
            // and ListenerRegistry reports ready. For example, a first entry with isAllow false
            // clears the state even if later entries would qualify.
            if (info != null && info.source.equals("admod") && info.isAllow && ListenerRegistry.isReady()) {
                setCheckInAdState("admod", true)
            } else {
                setCheckInAdState("", false)
            }
            val info1 = result.watchVideoOrder.firstOrNull()
            // Same rule for watch-video, except readiness comes from ListenerRegistry.isVideoReady
            // instead of isReady.
            if (info1 != null && info1.source.equals("admod") && info1.isAllow && ListenerRegistry.isVideoReady()) {
                setWatchVideoAdState("admod", true)
            } else {
                setWatchVideoAdState("", false)
            }
        }

        fragmentProfile.checkInBonus.text = result.checkInBonusGif
        fragmentProfile.videoBonus.text = result.videoBonusGif
        // An exact 0f shows the "none" string; any other value is scaled and shown between a
        // prefix and a suffix string.
        if (result.tapjoyBonus == 0f) {
            fragmentProfile.tapjoyBonus.text = ResourceUtils.getStringById(R.string.tapjoy_bonus_none)
        } else {
            // The bonus is multiplied by 10000 and then truncated by toInt. For example, 0.5f
            // becomes 5000.0 and shows as "5000".
            val str = result.tapjoyBonus * 10000
            fragmentProfile.tapjoyBonus.setText(ResourceUtils.getStringById(R.string.tapjoy_bonus_prefix) + " " + str.toInt() + " " + ResourceUtils.getStringById(R.string.tapjoy_bonus_suffix))
        }
    }

    /**
     * Reacts to a login-state event by switching between the account section and the login
     * section. It ends by rebuilding the account views for the new state.
     */
    override fun onCloudStateChanged(event: CloudStateEvent) {
        val userSessionManager = PingMeApplication.getInstance().userSessionManager
        // The user is read once, before branching, and that same object is used both for the
        // write-back and for updateAccountViews.
        val user: UserSession = userSessionManager.queryUser()
        // When logged in, the presenter sets up ads and fetches balance and bonus again; those
        // results arrive later through refreshBalance and updateBonusInfo.
        if (event.isLoggedIn()) {
            presenter?.initAdmob()
            presenter?.queryBalanceAndBonus()
            fragmentProfile.accountSection.setVisibility(View.VISIBLE)
            fragmentProfile.loginSection.setVisibility(View.GONE)

        } else {
            fragmentProfile.accountSection.setVisibility(View.GONE)
            fragmentProfile.loginSection.setVisibility(View.VISIBLE)
            // When logged out, the session object read above is written back unchanged before the
            // other listeners are told.
            userSessionManager.updateUser(user)
           // Posts false, so EventBus subscribers of BalanceRecheckEvent see the logged-out state.
           EventBus.getDefault().post(BalanceRecheckEvent(false))
            if (fragmentProfile.inviteCodeRow.getVisibility() == View.VISIBLE) {
                fragmentProfile.inviteCodeRow.setVisibility(View.GONE)
            }
            if (fragmentProfile.inviteFriendRow.getVisibility() == View.VISIBLE) {
                fragmentProfile.inviteFriendRow.setVisibility(View.GONE)
            }
            fragmentProfile.memberRow.setVisibility(View.GONE)

            // Both ad states are cleared with an empty source, the same values updateBonusInfo
            // uses when no ad qualifies.
            setWatchVideoAdState("", false)
            setCheckInAdState("", false)

            updateLoginHint(false)
        }
        // Runs on both branches, so the account name, email and more button always match
        // event.isLoggedIn().
        updateAccountViews(user, event.isLoggedIn())
    }

    /**
     * Click target for a label that needs no action, so it consumes the tap without doing
     * anything.
     */
    private fun ignoreTagClick(view: View) {}

    /**
     * Shared negative-button handler: it closes the dialog and ignores which button was pressed.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Logged-in users open the SMS history; anyone else gets the register prompt tagged with the
     * profile page string.
     */
    private fun onSmsHistoryClick(view: View) {
        if (PingMeApplication.getInstance().userSessionManager.isLoggedIn()) {
            CheckHistoryListActivity.launch(activity, CheckHistoryListActivity.HistoryType.Sms)
        } else {
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.page_profile)).showDialog()
        }
    }

    private fun onInviteClick(view: View) {
        // A guest (no phone yet) gets a dialog whose positive button opens the register screen.
        // Otherwise the invite code screen opens directly.
        if (PingMeApplication.getInstance().userSessionManager.isGuest()) {
            MessageDialogBuilder(activity).setMessageRes(R.string.invite_register_prompt)
                .setNegativeButton(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dismissDialog(dialog, which) })
                .setPositiveButton(DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> onRegisterConfirm(dialog, which) })
                .create().show()
        } else {
            InviteCodeActivity.start(activity, false)
        }
    }

    /**
     * Opens registration before dismissing the dialog; the dialog is closed in either case.
     */
    private fun onRegisterConfirm(dialog: DialogInterface, which: Int) {
        RegisterActivity.launch(activity, ResourceUtils.getStringById(R.string.page_profile))
        dialog.dismiss()
    }

    private fun onInviteFriendClick(view: View) {
        InviteFriendActivity.start(activity)
    }

    private fun onMemberClick(view: View) {
        MemberCentreActivity.start(activity)
    }

    /**
     * Opens the contact-options popup anchored to the more button. The user captured in
     * updateAccountViews is passed in, so the popup reflects the session as it was at the last
     * account refresh.
     */
    private fun onMoreClick(userSession: UserSession, view: View) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_contact_options, null)
        // The layout is inflated with a null parent and handed to ContactOptionsPopup together
        // with this listener. Each callback receives that popup window.
        ContactOptionsPopup.show(fragmentProfile.more, contentView, userSession, object : ContactOptionsPopup.ContactOptionsListener {
            // Builds a delete-account dialog. Its negative button, tinted delete_button, confirms;
            // the positive button has no listener and just cancels.
            override fun onMoreClicked(popupWindow: PopupWindow, userSession: UserSession) {
                CustomDialogBuilder(activity)
                    .setIcon(R.mipmap.ic_delete_account)
                    .setTitle(ResourceUtils.getStringById(R.string.delete_account_title))
                    .setNegativeButton(R.string.delete_account_confirm, DialogInterface.OnClickListener { dialog: DialogInterface, _: Int -> onLogoutConfirmed(dialog) }, R.color.delete_button)
                    .setPositiveButton(R.string.delete_account_cancel, null, false)
                    .create().show()
            }

            // The false argument goes to UpdateYourProfileActivity unchanged.
            override fun onEditClicked(popupWindow: PopupWindow, userSession: UserSession) {
                UpdateYourProfileActivity.startFromActivity(activity, false)
            }

            // The request code depends on whether the phone is empty: empty picks 100, otherwise
            // 1000. The update screen receives that code together with the account page string.
            override fun onPhoneClicked(popupWindow: PopupWindow, userSession: UserSession) {
                val requestCode = if (TextUtils.isEmpty(userSession.getPHONE())) 100 else 1000
                RegisterActivityPingMeUpdateOld.start(activity, ResourceUtils.getStringById(R.string.page_account), requestCode)
            }

            // Same pattern for email: an empty email picks 101, otherwise 1001.
            override fun onEmailClicked(popupWindow: PopupWindow, userSession: UserSession) {
                val requestCode = if (TextUtils.isEmpty(userSession.getEMAIL())) 101 else 1001
                RegisterActivityPingMeUpdateOld.start(activity, ResourceUtils.getStringById(R.string.page_account), requestCode)
            }

            // Runs only from the confirm button. It dismisses first, then asks the presenter to
            // delete the account, which does nothing if none is attached.
            private fun onLogoutConfirmed(dialog: DialogInterface) {
                dialog.dismiss()
                getPresenter()?.deleteAccount();
            }
        })
    }

    /**
     * Each of these account-row handlers opens registration tagged with the account page string;
     * which one runs depends on the branch updateAccountViews chose.
     */
    private fun onBothBoundClick(view: View) {
        RegisterActivity.launch(activity, ResourceUtils.getStringById(R.string.page_account))
    }

    private fun onEmailOnlyClick(view: View) {
        RegisterActivity.launch(activity, ResourceUtils.getStringById(R.string.page_account))
    }

    private fun ignoreEmailClick(view: View) {}
    private fun onPhoneOnlyClick(view: View) {
        RegisterActivity.launch(activity, ResourceUtils.getStringById(R.string.page_account))
    }

    private fun ignorePhoneClick(view: View) {}
    private fun ignoreEmailPromptClick(view: View) {}
    private fun onUnboundClick(view: View) {
        RegisterActivity.launch(activity, ResourceUtils.getStringById(R.string.page_account))
    }

    /**
     * Re-reads the session and formats balance2 in two steps, first to five decimals and then as a
     * dollar amount, so the label never shows raw stored text.
     */
    override fun refreshBalance() {
        val userSession = PingMeApplication.getInstance().userSessionManager.queryUser()
        val balance2 = userSession.balance2
        fragmentProfile.balance.setText(FormatUtils.formatDollarAmount(FormatUtils.formatFiveDecimalsFromString(balance2)))
    }

    /**
     * Rebuilds the account views and the balance from a fresh session query. In a Chinese locale
     * it also spreads the check-in title apart.
     */
    override fun refreshUserInfo() {
        val userSession = PingMeApplication.getInstance().userSessionManager.queryUser()
        val isRegistered = PingMeApplication.getInstance().userSessionManager.isLoggedIn()
        // Logs the session object and the login flag at warn and info level through LogUtils.
        LogUtils.w(userSession)
        LogUtils.i(isRegistered);
        updateAccountViews(userSession, isRegistered)
        val balance2 = userSession.balance2
        fragmentProfile.balance.setText(FormatUtils.formatDollarAmount(FormatUtils.formatFiveDecimalsFromString(balance2)))
        if (LocaleUtils.isChineseLocale()) {
            // Spread the title's characters apart with two spaces between each
            val content = checkInTitleRaw ?: fragmentProfile.checkInTitle.getText().toString().also { checkInTitleRaw = it }
            val sb = StringBuffer()
            // Two spaces go before every character except the first. For example, "ABC" becomes "A
            // B  C". The label is set on each pass, and the last pass leaves the full spaced text.
            for (i in 0 until content.length) {
                if (i != 0) {
                    sb.append("  ")
                }
                sb.append(content[i])
                fragmentProfile.checkInTitle.setText(sb.toString())
            }
        }
    }

    /**
     * Refreshes the account views, creates the banner ad view once, and requests an ad. Calling it
     * repeatedly reloads the same view instead of adding another one.
     */
    override fun setupAdBanner() {
        val app = PingMeApplication.getInstance()
        val user = app.userSessionManager.queryUser()
        val isLoggedIn = app.userSessionManager.isLoggedIn()
        updateAccountViews(user, isLoggedIn)
        // The null check keeps the container from getting a second banner view on later calls.
        if (adView == null) {
            val adUnitId = app.cacheDaoManager.config.adUnits.bannerUnitId1
            // An empty configured banner unit id means no ad view is created, and the load step
            // below is skipped as well.
            if (!FormatUtils.isEmptyText(adUnitId)) {
                adView = com.google.android.gms.ads.AdView(activity)
                adView!!.setAdUnitId(adUnitId)
                WebLauncher.applyAdSize(activity, adView!!)
                // The banner fills the container's width at the banner_height dimension and is
                // pinned to the bottom of the RelativeLayout container.
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ResourceUtils.getDimenPixelSize(R.dimen.banner_height))
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                profileBinding.adContainer.addView(adView, layoutParams)
            }
        }
        // An ad is requested only when ListenerRegistry.isPresenter() is true and a view exists;
        // each call builds a fresh AdRequest.
        if (ListenerRegistry.isPresenter() && adView != null) {
            adView!!.loadAd(com.google.android.gms.ads.AdRequest.Builder().build())
        }
    }

    /**
     * Empty: a silent refresh changes nothing on this screen.
     */
    override fun onSilentRefresh() {
    }

    /**
     * Sets the switch icon, the colors of the start and end time labels, the summary and the
     * divider for the on or off state. It then rewrites both time labels from preferences.
     */
    public override fun updateVipState(isSslModel: Boolean) {

        // Both branches set the same six properties, so switching states never leaves colors from
        // the other state behind.
        if (isSslModel) {
            fragmentProfile.silentSwitch
                .setImageDrawable(
                    ResourceUtils.getDrawableById(
                        R.mipmap.ic_silent_on
                    )
                )
            fragmentProfile.silentStartTime.setTextColor(ResourceUtils.getColorById(R.color.silent_on))
            fragmentProfile.silentStartTime.setBackgroundResource(R.drawable.bg_silent_time_on)
            fragmentProfile.silentEndTime.setTextColor(ResourceUtils.getColorById(R.color.silent_on))
            fragmentProfile.silentEndTime.setBackgroundResource(R.drawable.bg_silent_time_on)
            fragmentProfile.silentSummary.setTextColor(ResourceUtils.getColorById(R.color.silent_on))
            fragmentProfile.silentDivider.setBackgroundResource(R.color.silent_on)
        } else {
            fragmentProfile.silentSwitch
                .setImageDrawable(
                    ResourceUtils.getDrawableById(
                        R.mipmap.ic_silent_off
                    )
                )
            fragmentProfile.silentStartTime.setTextColor(ResourceUtils.getColorById(R.color.silent_off))
            fragmentProfile.silentStartTime.setBackgroundResource(R.drawable.bg_silent_time_off)
            fragmentProfile.silentEndTime.setTextColor(ResourceUtils.getColorById(R.color.silent_off))
            fragmentProfile.silentEndTime.setBackgroundResource(R.drawable.bg_silent_time_off)
            fragmentProfile.silentSummary.setTextColor(ResourceUtils.getColorById(R.color.silent_off))
            fragmentProfile.silentDivider.setBackgroundResource(R.color.silent_off)
        }
        // The stored times are read as four characters, hours then minutes. For example, "2230"
        // shows as "22:30". A shorter stored string makes substring throw.
        fragmentProfile.silentStartTime.text =
            UserSettingsPrefs.getSilentStartTime().substring(0, 2) + ":" +
            UserSettingsPrefs.getSilentStartTime().substring(2, 4)
        fragmentProfile.silentEndTime.text =
            UserSettingsPrefs.getSilentEndTime().substring(0, 2) + ":" +
            UserSettingsPrefs.getSilentEndTime().substring(2, 4)
    }

    /**
     * Private accessor; it returns the same nullable presenter field.
     */
    private fun getPresenter(): ProfilePresenter2? {
        return presenter
    }

    /**
     * Presenter actions such as logout, feedback, the silent toggle and ad setup start working
     * only after this call.
     */
    override fun attachPresenter(presenter: ProfilePresenter2) {
        this.presenter = presenter
    }

    /**
     * Wires every static row of the profile screen to its handler. The account name, email and
     * more listeners are set separately in updateAccountViews, because they change with the
     * account state.
     */
    override fun bindClickListeners() {
        fragmentProfile.recharge.setOnClickListener(View.OnClickListener { view: View -> onRechargeClick(view) })
        fragmentProfile.rates.setOnClickListener(View.OnClickListener { view: View -> onRatesClick(view) })
        fragmentProfile.callHistory.setOnClickListener(View.OnClickListener { view: View ->
            onCallHistoryClick(
                view
            )
        })
        fragmentProfile.billing.setOnClickListener(View.OnClickListener { view: View -> onBillingClick(view) })
        fragmentProfile.subscriptionHistory.setOnClickListener(View.OnClickListener { view: View ->
            onSubscriptionHistoryClick(
                view
            )
        })
        fragmentProfile.smsHistory.setOnClickListener(View.OnClickListener { view: View -> onSmsHistoryClick(view) })
        fragmentProfile.inviteCode.setOnClickListener(View.OnClickListener { view: View -> onInviteClick(view) })
        fragmentProfile.inviteFriend.setOnClickListener(View.OnClickListener { view: View -> onInviteFriendClick(view) })
        fragmentProfile.memberRow.setOnClickListener(View.OnClickListener { view: View -> onMemberClick(view) })
        fragmentProfile.feedback.setOnClickListener(View.OnClickListener { view: View ->
            onPresenterActionClick(
                view
            )
        })
        fragmentProfile.privacy.setOnClickListener(View.OnClickListener { view: View -> onPrivacyClick(view) })
        fragmentProfile.bindPromptText.setOnClickListener(View.OnClickListener { view: View ->
            onProtectedItemClick(
                view
            )
        })
        fragmentProfile.signIn.setOnClickListener(View.OnClickListener { view: View ->
            onProtectedItemBClick(
                view
            )
        })
        fragmentProfile.logout.setOnClickListener(View.OnClickListener { view: View -> onLogoutClick(view) })
        fragmentProfile.registerEntry.setOnClickListener(View.OnClickListener { view: View ->
            onProtectedItemCClick(
                view
            )
        })
        fragmentProfile.recordings.setOnClickListener(View.OnClickListener { view: View ->
            onRecordingsClick(
                view
            )
        })
        fragmentProfile.manageDevices.setOnClickListener(View.OnClickListener { view: View ->
            onManageDevicesClick(
                view
            )
        })
        // The silent switch only asks the presenter to toggle; the icons change when
        // updateVipState is called again.
        fragmentProfile.silentSwitch.setOnClickListener(View.OnClickListener { view: View ->
            onCallPresenterActionClick(
                view
            )
        })
        // The start and end time labels each open a time picker that writes its result straight
        // back into the labels.
        fragmentProfile.silentStartTime.setOnClickListener(View.OnClickListener { view: View -> onSmsHelpClick(view) })
        fragmentProfile.silentEndTime.setOnClickListener(View.OnClickListener { view: View -> onOtherHelpClick(view) })
    }

    /**
     * Opens recharge and passes the profile page string as the source.
     */
    private fun onRechargeClick(view: View) {
        RechargeActivity.launch(activity, ResourceUtils.getStringById(R.string.page_profile))
    }

    /**
     * Uses the configured rates link when it is set. Otherwise it builds one from the stored
     * language code with a country-code, client-tag and language-code query.
     */
    private fun onRatesClick(view: View) {
        var link = PingMeApplication.getInstance().cacheDaoManager.config.ratesLink
        if (FormatUtils.isEmptyText(link)) {
            val languageCode = UserSystemPrefs.getInstance().getLANGUAGECODE()
            var suffix = "?countrycode=US"
            // Only "zh_cn" and "zh_tw" switch the country code to CN; every other code, empty
            // included, keeps US. For example, "zh_tw" gives "?countrycode=CN" followed by
            // "&languagecode=zh_tw".
            if (languageCode == "zh_cn" || languageCode == "zh_tw") {
                suffix = "?countrycode=CN"
            }
            link = "https://app.example/portal/rate.html" + suffix + "&clientTag=TeleMeAndroid" + "&languagecode=" + languageCode
        }
        // Either way, the link opens in the in-app web view with the rates title and the profile
        // page string.
        WebViewActivity.start(activity, link, ResourceUtils.getStringById(R.string.rates_title), ResourceUtils.getStringById(R.string.page_profile))
    }

    /**
     * Feedback sharing is left to the presenter; nothing happens before one is attached.
     */
    private fun onPresenterActionClick(view: View) {
        presenter?.shareFeedback()
    }

    /**
     * Prefers the configured privacy link and falls back to FormatUtils.getPrivacyLink(); both
     * branches open the web view with the same title, source and loading flag.
     */
    private fun onPrivacyClick(view: View) {
        val link = PingMeApplication.getInstance().cacheDaoManager.config.privacylink
        if (!FormatUtils.isEmptyText(link)) {
            WebViewActivity.startWithLoading(activity, link, ResourceUtils.getStringById(R.string.privacy_title), ResourceUtils.getStringById(R.string.page_profile), true)
        } else {
            WebViewActivity.startWithLoading(activity, FormatUtils.getPrivacyLink(), ResourceUtils.getStringById(R.string.privacy_title), ResourceUtils.getStringById(R.string.page_profile), true)
        }
    }

    /**
     * Opens registration from the bind prompt text, tagged with the profile page string.
     */
    private fun onProtectedItemClick(view: View) {
        RegisterActivity.launch(activity, ResourceUtils.getStringById(R.string.page_profile))
    }
    /**
     * The sign-in row uses startForUpdate with true instead of the plain launch used by the other
     * register entries.
     */
    private fun onProtectedItemBClick(view: View) {
        RegisterActivity.startForUpdate(activity, ResourceUtils.getStringById(R.string.page_profile), true)
    }

    /**
     * The positive button cancels and has no listener; the negative button confirms and calls
     * confirmLogout.
     */
    private fun onLogoutClick(view: View) {
        MessageDialogBuilder(activity).setMessageRes(R.string.logout_message)
            .setPositiveButton(R.string.logout_cancel, null)
            .setNegativeButton(R.string.logout_confirm, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> confirmLogout(dialog, which) }, true)
            .create().show()
    }

    /**
     * Dismisses before asking the presenter to log out. Any view changes come later through
     * onCloudStateChanged or the refresh methods.
     */
    private fun confirmLogout(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter?.logout()
    }

    private fun onProtectedItemCClick(view: View) {
        RegisterActivity.launch(activity, ResourceUtils.getStringById(R.string.page_profile))
    }

    /**
     * Opens the recordings screen for every user, with no login check.
     */
    private fun onRecordingsClick(view: View) {
        RecordingsActivity.start(activity)
    }

    /**
     * Opens device management for every user, with no login check.
     */
    private fun onManageDevicesClick(view: View) {
        ManageDevicesActivity.launch(activity)
    }

    /**
     * Hands the silent-mode toggle to the presenter, which is expected to call updateVipState with
     * the new value.
     */
    private fun onCallPresenterActionClick(view: View) {
        presenter?.toggleSilent()
    }

    /**
     * Same login gate as the SMS history, but it opens the call history type.
     */
    private fun onCallHistoryClick(view: View) {
        if (PingMeApplication.getInstance().userSessionManager.isLoggedIn()) {
            CheckHistoryListActivity.launch(activity, CheckHistoryListActivity.HistoryType.Call)
        } else {
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.page_profile)).showDialog()
        }
    }

    /**
     * The picker's result fills two labels: tag1 becomes the start time and tag2 becomes the
     * summary. The picker result is not written to preferences here.
     */
    private fun onSmsHelpClick(view: View) {
        TimeDifferenceUtils().showTimePicker(activity, ResourceUtils.getStringById(R.string.silent_start_title), object : ValueCallback2<ZipVO> {
            override fun onValue(t: ZipVO) {
                // Shows tag1 exactly as received, without the HH:mm formatting updateVipState
                // applies.
                fragmentProfile.silentStartTime.text = t.tag1
                fragmentProfile.silentSummary.text = t.tag2
            }
        })
    }

    /**
     * Mirrors the start-time picker for the end time, and also replaces the summary with tag2.
     */
    private fun onOtherHelpClick(view: View) {
        TimeDifferenceUtils().showTimePicker(activity, ResourceUtils.getStringById(R.string.silent_end_title), object : ValueCallback2<ZipVO> {
            override fun onValue(t: ZipVO) {
                fragmentProfile.silentEndTime.text = t.tag1
                fragmentProfile.silentSummary.text = t.tag2
            }
        })
    }

    /**
     * Billing is open only to logged-in users; anyone else gets the register prompt.
     */
    private fun onBillingClick(view: View) {
        if (PingMeApplication.getInstance().userSessionManager.isLoggedIn()) {
            BillingActivity.launch(activity)
        } else {
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.page_profile)).showDialog()
        }
    }

    /**
     * Logged-in users open the subscription history with an extra argument of 5; anyone else gets
     * the register prompt.
     */
    private fun onSubscriptionHistoryClick(view: View) {
        if (PingMeApplication.getInstance().userSessionManager.isLoggedIn()) {
            CheckHistoryListActivity.start(activity, CheckHistoryListActivity.HistoryType.Subscription, 5)
        } else {
            RegisterPromptDialog(activity, ResourceUtils.getStringById(R.string.page_profile)).showDialog()
        }
    }

    /**
     * Maps the login flag and whether phone and email are empty to the account views. Every branch
     * sets visibility, text, color, padding and click targets, so no state from an earlier call is
     * left behind.
     */
    @SuppressLint("SetTextI18n")
    override fun updateAccountViews(user: UserSession, isRegistered: Boolean) {
        // The more button is hidden only when both phone and email are empty. It stays visible if
        // either one is set, even when logged out.
        fragmentProfile.more.visibility = if (FormatUtils.isEmptyText(user.getPHONE()) && FormatUtils.isEmptyText(user.getEMAIL())) View.GONE else View.VISIBLE
        // The listener captures this user object; the popup works on that snapshot until the next
        // call.
        fragmentProfile.more.setOnClickListener { view: View -> onMoreClick(user, view) }
        // Registered users see the account info and menu. Which bind prompt shows depends on which
        // contact details are missing.
        if (isRegistered) {
            fragmentProfile.accountInfo.visibility = View.VISIBLE
            fragmentProfile.accountMenu.visibility = View.VISIBLE
            fragmentProfile.accountSection.setVisibility(View.VISIBLE)
            // An empty phone hides the phone section. If the email is empty too, the whole account
            // section is hidden.
            if (FormatUtils.isEmptyText(user.getPHONE())) {
                fragmentProfile.phoneSection.visibility = View.GONE
                if (FormatUtils.isEmptyText(user.getEMAIL())) {
                    fragmentProfile.accountSection.setVisibility(View.GONE)
                }
            } else {
                fragmentProfile.phoneSection.visibility = View.VISIBLE
            }
            fragmentProfile.loginSection.setVisibility(View.GONE)

            // Neither phone nor email: the name row becomes a wide-padded "bind account" entry,
            // the email row is hidden, and tapping the name opens registration.
            if (FormatUtils.isEmptyText(user.getPHONE()) && FormatUtils.isEmptyText(user.getEMAIL())) {
                fragmentProfile.accountName.visibility = View.VISIBLE
                fragmentProfile.accountEmail.visibility = View.GONE
                fragmentProfile.accountName.showState2 = true
                fragmentProfile.accountName.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.account_padding_wide), 0, 0, 0)
                fragmentProfile.accountName.text = ResourceUtils.getStringById(R.string.bind_account)
                fragmentProfile.accountName.setTextColor(ResourceUtils.getColorById(R.color.text_normal))
                fragmentProfile.accountEmail.setTextColor(ResourceUtils.getColorById(R.color.text_normal))
                fragmentProfile.bindPrompt.visibility = View.VISIBLE
                fragmentProfile.bindPromptText.text = ResourceUtils.getStringById(R.string.bind_account)
                fragmentProfile.accountName.setOnClickListener(View.OnClickListener { view: View -> onBothBoundClick(view) })
            } else if (FormatUtils.isEmptyText(user.getPHONE()) && !FormatUtils.isEmptyText(user.getEMAIL())) {
                // Email only: the email is shown as stored, and the name row becomes a highlighted
                // "bind phone" link that opens registration.
                fragmentProfile.accountEmail.visibility = View.VISIBLE
                fragmentProfile.accountEmail.text = user.getEMAIL()
                fragmentProfile.accountName.visibility = View.VISIBLE
                fragmentProfile.accountName.showState2 = false
                fragmentProfile.accountName.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.account_padding_narrow), 0, 0, 0)
                fragmentProfile.accountName.text = ResourceUtils.getStringById(R.string.bind_phone)
                fragmentProfile.accountName.setTextColor(ResourceUtils.getColorById(R.color.text_highlight))
                fragmentProfile.accountEmail.setTextColor(ResourceUtils.getColorById(R.color.text_normal))
                fragmentProfile.bindPrompt.visibility = View.VISIBLE
                fragmentProfile.bindPromptText.text = ResourceUtils.getStringById(R.string.bind_phone)
                fragmentProfile.accountName.setOnClickListener(View.OnClickListener { view: View ->
                    onEmailOnlyClick(
                        view
                    )
                })
                fragmentProfile.accountEmail.setOnClickListener(View.OnClickListener { view: View -> ignoreEmailClick(view) })
            } else if (!FormatUtils.isEmptyText(user.getPHONE()) && FormatUtils.isEmptyText(user.getEMAIL())) {
                fragmentProfile.accountName.visibility = View.VISIBLE
                fragmentProfile.accountName.showState2 = false
                fragmentProfile.accountName.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.account_padding_narrow), 0, 0, 0)
                fragmentProfile.accountName.text = "+" + user.getTELE_CODE() + " " + user.getNATIVE_PHONE()
                fragmentProfile.accountEmail.visibility = View.VISIBLE
                fragmentProfile.accountEmail.text = ResourceUtils.getStringById(R.string.bind_email)
                fragmentProfile.accountName.setTextColor(ResourceUtils.getColorById(R.color.text_normal))
                fragmentProfile.accountEmail.setTextColor(ResourceUtils.getColorById(R.color.text_highlight))
                fragmentProfile.bindPrompt.visibility = View.VISIBLE
                fragmentProfile.bindPromptText.text = ResourceUtils.getStringById(R.string.bind_email)
                fragmentProfile.accountEmail.setOnClickListener(View.OnClickListener { view: View ->
                    onPhoneOnlyClick(
                        view
                    )
                })
                fragmentProfile.accountName.setOnClickListener(View.OnClickListener { view: View -> ignoreTagClick(view) })
            } else if (!FormatUtils.isEmptyText(user.getPHONE()) && !FormatUtils.isEmptyText(user.getEMAIL())) {
                fragmentProfile.accountEmail.visibility = View.VISIBLE
                fragmentProfile.accountEmail.text = user.getEMAIL()
                fragmentProfile.accountName.visibility = View.VISIBLE
                fragmentProfile.accountName.showState2 = false
                fragmentProfile.accountName.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.account_padding_narrow), 0, 0, 0)
                fragmentProfile.accountName.text = "+" + user.getTELE_CODE() + " " + user.getNATIVE_PHONE()
                fragmentProfile.accountName.setTextColor(ResourceUtils.getColorById(R.color.text_normal))
                fragmentProfile.accountEmail.setTextColor(ResourceUtils.getColorById(R.color.text_normal))
                fragmentProfile.bindPrompt.visibility = View.GONE
                fragmentProfile.accountName.setOnClickListener(View.OnClickListener { view: View ->
                    ignorePhoneClick(
                        view
                    )
                })
                fragmentProfile.accountEmail.setOnClickListener(View.OnClickListener { view: View ->
                    ignoreEmailPromptClick(
                        view
                    )
                })
            } else {
                fragmentProfile.bindPrompt.visibility = View.GONE
                fragmentProfile.accountEmail.visibility = View.GONE
                fragmentProfile.accountName.showState2 = false
                fragmentProfile.accountName.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.account_padding_narrow), 0, 0, 0)
                fragmentProfile.accountName.text = "+" + user.getTELE_CODE() + " " + user.getNATIVE_PHONE()
            }
        } else {
            // Logged-out path: the account areas are hidden, and the name row becomes a
            // wide-padded "login / register" entry that opens registration, with the login section
            // shown.
            fragmentProfile.accountInfo.visibility = View.GONE
            fragmentProfile.accountName.visibility = View.VISIBLE
            fragmentProfile.accountEmail.visibility = View.GONE
            fragmentProfile.phoneSection.visibility = View.GONE
            fragmentProfile.accountMenu.visibility = View.GONE
            fragmentProfile.accountName.showState2 = true
            fragmentProfile.accountName.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.account_padding_wide), 0, 0, 0)
            fragmentProfile.accountName.text = ResourceUtils.getStringById(R.string.login_register)
            fragmentProfile.accountName.setTextColor(ResourceUtils.getColorById(R.color.text_normal))
            fragmentProfile.bindPrompt.visibility = View.GONE
            fragmentProfile.accountName.setOnClickListener(View.OnClickListener { view: View -> onUnboundClick(view) })
            fragmentProfile.accountSection.setVisibility(View.GONE)
            fragmentProfile.loginSection.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Empty: sync-state changes have no effect on this screen.
     */
    override fun onDataSyncChanged(state: Boolean) {
    }

    /**
     * Empty, so onCloudStateChanged's call with false changes nothing here.
     */
    override fun updateLoginHint(showHint: Boolean) {
    }

    /**
     * Empty: the source and flag passed by updateBonusInfo and onCloudStateChanged are not stored
     * or shown here.
     */
    override fun setCheckInAdState(source: String, enabled: Boolean) {
    }

    /**
     * Empty, like setCheckInAdState: watch-video ad state changes nothing on this screen.
     */
    override fun setWatchVideoAdState(source: String, enabled: Boolean) {
    }
}
