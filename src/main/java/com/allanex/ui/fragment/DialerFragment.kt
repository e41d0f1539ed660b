/*
 * Drives a dialer screen made of a phone entry field, a three-column keypad and a list that shows
 * either recent calls or contacts matching the typed number. A CallPresenter2 does the loading and
 * reports back through the KeypadView callbacks. initView builds the adapters and listeners and
 * hands two of them to the hosting MainActivity; bindEvents attaches click and text-change
 * handlers, and onShown asks the presenter for country info and recents. Typed digits flow from
 * the keypad into the phone field, whose change listener triggers a contact search or a recent
 * reload, and dialing runs through callDialerStateListener to the presenter and then to
 * ChooseLineActivity or InCallActivity. EventBus subscriptions are registered in initView and
 * dropped in onDestroy.
 */
package com.allanex.ui.fragment

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils

import androidx.fragment.app.DialogFragment

import app.binding.FormPageBinding

import com.allanex.R
import com.allanex.base.BaseMvpFragment
import com.allanex.been.AccountInfo
import com.allanex.been.CountryInfo
import com.allanex.been.QRatesVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.CallPresenter2
import com.allanex.ui.activity.ChooseLineActivity
import com.allanex.ui.activity.InCallActivity
import com.allanex.ui.activity.MainActivity
import com.allanex.ui.activity.RechargeActivity
import com.allanex.ui.activity.SelectCountryActivity
import com.allanex.ui.adapter.KeyPadAdapter
import com.allanex.ui.adapter.RecentContactAdapter
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.PopupUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.EmptyAnimatorListener
import com.allanex.widget.GuideView
import com.allanex.widget.PhoneEditText
import com.allanex.widget.WrapContentGridLayoutManager
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder

import events.BalanceRecheckEvent
import events.CloudChangedEvent
import events.ContactChangeEvent
import events.RecentChangedEvent

import mvpview.KeypadView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import logging.Logger

class DialerFragment : BaseMvpFragment<CallPresenter2, FormPageBinding>(), KeypadView {

    /**
     * Starts true, so the keypad counts as shown before any animation. Both animation paths set it
     * when the animation starts, not when it ends, so isDialerVisible reports the requested state
     * while the card is still moving.
     */
    private var dialerShown = true

    /**
     * Filled from MainActivity.hostListener in initView only while still null, so a host already
     * passed to setDialerListener is kept.
     */
    private var dialerHost: MainActivity.TransitionCallback? = null
    private lateinit var homeAdapter: RecentContactAdapter
    private lateinit var keyPadAdapter: KeyPadAdapter
    /**
     * lateinit with a private setter: it is assigned once in initView and then handed to
     * MainActivity, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var callDialerStateListener: CallDialerStateListener
        private set
    /**
     * Holds whichever onboarding guide is on screen. Each guide's click handler dismisses through
     * this field, so every guide builder reassigns it before showing.
     */
    private var guideView: GuideView? = null
    /**
     * Zero until initView sets it; it is used as the message resource in the cloud-call consent
     * dialog.
     */
    private var titleResId: Int = 0

    private lateinit var contactLayoutManager: WrapContentLinearLayoutManager
    private lateinit var contactClickListener: ContactClickListener

    override fun createBinding(inflater: LayoutInflater): FormPageBinding {
        return FormPageBinding.inflate(inflater)
    }

    @SuppressLint("SetTextI18n")
    override fun onCountryInfoLoaded(result: CountryInfo) {
        Logger.info("onGetCountryInfoSuccess:$result")
        // Shows the dialing code with a plus, e.g. telCode 44 shows "+44". Contact taps later
        // compare numbers against this text.
        binding.headerText.text = "+${result.telCode}"
    }

    override fun onRecentLoaded(result: List<RecentVO>) {
        homeAdapter.setRecentList(result.toMutableList())
    }

    override fun onKeyPadInput(result: String) {
        keyPadAdapter.setBalance(result)
    }

    /**
     * keyPadAdapter is lateinit and set in initView, so this relies on initView having run first.
     * The stored balance is shown at once while checkBalance asks for a fresh value. When the
     * country-code guide is needed, it starts a chain: country code, then rate, then balance.
     */
    override fun onInit() {
        super.onInit()
        presenter?.checkBalance()
        val user = PingMeApplication.instance.userSessionManager.queryUser()
        keyPadAdapter.setBalance(FormatUtils.formatTwoDecimals(user.balance.toFloat()))
        if (UserSettingsPrefs.isCountryCodeGuideNeeded()) {
            initCountryCodeGuide()
        }
    }

    override fun onContactsLoaded(result: List<ContactVO>) {
        val inputText = binding.phoneInput.text.toString().trim()
        // A search can return after the field has been cleared; in that case the result is dropped
        // so it does not replace the recent list.
        if (!FormatUtils.isEmptyText(inputText))
            homeAdapter.setContactResults(result.toMutableList(), inputText)
    }

    override fun initView() {
        super.initView()
        val resourceHelper = ResourceUtils
        binding.headerText.addAdjuster(RippleRevealAdjuster(resourceHelper.getColorById(R.color.v)))
        binding.labelText.addAdjuster(RippleRevealAdjuster(resourceHelper.getColorById(R.color.v)))
        binding.footerText.addAdjuster(RippleRevealAdjuster(resourceHelper.getColorById(R.color.v)))
        binding.labelText.drawable = resourceHelper.getDrawableById(R.mipmap.n0)
        titleResId = R.string.y8
        if (hasNoDialerHost()) {
            val activity = activity
            dialerHost = (activity as MainActivity).hostListener
        }
        // Numbers with a leading plus are only passed to the presenter for analysis and are not
        // written into the field here. Other numbers are written into the field. With
        // shouldRebuild, the shown country code, with spaces removed, is stripped from the front.
        // Example: header "+44" and number "447700900" miss the first check, match "44" on the
        // retry and leave "7700900". An empty header matches the first check and leaves the number
        // whole.
        contactClickListener = object : ContactClickListener {
            @SuppressLint("VisibleForTests")
            override fun onContactClicked(number: String, shouldRebuild: Boolean) {
                var phoneNumber = number
                if (number.startsWith("+")) {
                    presenter?.analyzeNumber(number)
                } else {
                    binding.headerText.visibility = View.VISIBLE
                    if (shouldRebuild) {
                        val input = binding.headerText.text.toString().replace(" ", "")
                        if (phoneNumber.startsWith(input)) {
                            phoneNumber = number.replaceFirst(input, "").trim()
                        } else {
                            // retry with the country code's leading character dropped
                            if (phoneNumber.startsWith(input.substring(1))) {
                                phoneNumber = number.replaceFirst(input.substring(1), "").trim()
                            }
                        }
                        binding.phoneInput.setTextSilently(phoneNumber)
                    } else {
                        binding.phoneInput.setTextSilently(number)
                    }
                }
                // A tap on a contact while the keypad is hidden brings it back, so the filled
                // number is visible.
                if (!dialerShown)
                    setDialerVisible(true)
            }
        }
        // Both this cast and the one before the callback registration throw ClassCastException if
        // the fragment is hosted by any other activity.
        val mainActivity = activity as MainActivity
        mainActivity.setDialerListener(contactClickListener)

        //recent
        homeAdapter = RecentContactAdapter(
            baseActivity,
            object : RecentContactAdapter.OnContactSelectListener {
                @SuppressLint("SetTextI18n")
                override fun onContactSelected(
                    phone: String,
                    isSameCountry: Boolean, shouldRebuild: Boolean
                ) {
                    com.blankj.utilcode.util.LogUtils.i(phone, isSameCountry, shouldRebuild)
                    // The header is cleared before the number is filled. If country info has not
                    // arrived by then, the empty prefix makes onContactClicked keep the number
                    // unstripped.
                    if (!isSameCountry) {
                        binding.headerText.text = ""
                        presenter?.loadCountryInfo()
                    }
                    contactClickListener.onContactClicked(phone, shouldRebuild)
                }
            }, object : EditableItemListener<RecentVO> {
                // An update reported by the list deletes that recent record through the presenter.
                override fun onItemUpdated(itemPosition: Int, model: RecentVO) {
                    presenter?.deleteRecentHistory(model)
                }

                // Insert and remove map to unblocking and blocking. Both normalise the stored
                // phone first, so the blacklist sees the same form for either action.
                override fun onItemInserted(itemPosition: Int, model: RecentVO) {
                    com.blankj.utilcode.util.LogUtils.i("RecentVO $model")
                    val phone = AppInfoHelper.normalizePhoneNumber(model.phone)
                    com.blankj.utilcode.util.LogUtils.i("phone $phone")
                    presenter?.removeFromBlackList(phone)
                }

                override fun onItemRemoved(itemPosition: Int, model: RecentVO) {
                    com.blankj.utilcode.util.LogUtils.i("RecentVO $model")
                    val phone = AppInfoHelper.normalizePhoneNumber(model.phone)
                    com.blankj.utilcode.util.LogUtils.i("phone $phone")
                    presenter?.addToBlackList(phone)
                }
            },
            object : RecentContactAdapter.OnAddClickListener {
                override fun onAddClick(location: IntArray, recentVO: RecentVO) {
                    var telCode = FormatUtils.toInternationalNumber(recentVO.phone, recentVO.destCountry)
                    var phone = recentVO.phone
                    if (phone.contains(" ")) {
                        telCode = phone.substring(0, phone.indexOf(" "))
                        phone = phone.substring(phone.indexOf(" ") + 1)
                    }
                    val accountInfo = AccountInfo()
                    accountInfo.telCode = telCode.replace("+", "").trim()
                    accountInfo.phone = phone.replace("+", "").trim()
                    // The add button goes through the consent check in requestCloudCall, passing
                    // the tap location on for placing the popup.
                    requestCloudCall(location, recentVO)
                }
            }
        )
        contactLayoutManager = WrapContentLinearLayoutManager(baseActivity)
        // The list shows recents or contact matches depending on which presenter callback filled
        // the adapter last.
        binding.tagList.layoutManager = contactLayoutManager
        binding.tagList.setHasFixedSize(true)
        binding.tagList.adapter = homeAdapter

        //keypad
        keyPadAdapter = KeyPadAdapter(
            baseActivity,
            object : KeyPadAdapter.OnKeyPadListener {
                override fun onDigit(number: Int) {
                    // Digits and signs are inserted by PhoneEditText itself, which then reports
                    // the parsed number through the change listener set in bindEvents.
                    binding.phoneInput.insertDigit(number)
                }

                override fun onSign(sign: String) {
                    binding.phoneInput.insertSign(sign)
                    // A typed plus means the number will carry its own country code, so the header
                    // code is hidden. The clear callback brings it back.
                    if (sign == "+")
                        binding.headerText.visibility = View.GONE
                }

                // Removes one character only when the field has text, so an empty field is left
                // untouched.
                override fun onDone() {
                    val number = binding.phoneInput.text.toString()
                    if (!FormatUtils.isEmptyText(number))
                        binding.phoneInput.deleteChar()
                }

                // This keypad callback opens RechargeActivity with a string resource as its
                // argument.
                override fun onClear() {
                    RechargeActivity.start(
                        baseActivity,
                        ResourceUtils.getStringById(R.string.P8)
                    )
                }
            }, true
        )
        // Three columns lay the keypad out in rows of three keys; initBalanceGuide relies on this
        // order when it picks a child by index.
        binding.resultList.layoutManager = WrapContentGridLayoutManager(baseActivity, 3)
        binding.resultList.setHasFixedSize(true)
        binding.resultList.adapter = keyPadAdapter

        // add home listener
        callDialerStateListener = object : CallDialerStateListener {
            override fun onDialRequested(callImmediately: Boolean) {
                val number = binding.phoneInput.phoneNumber
                if (FormatUtils.isEmptyText(number))
                    presenter?.loadClosestRecent()
                else
                    presenter?.startCall(number, callImmediately)
            }

            override fun onDialerToggled(show: Boolean) {
                animateDialerVisibility(show)
            }

            override fun isDialerVisible(): Boolean {
                return dialerShown
            }

            // Goes straight to the in-call screen with the chosen rate, bypassing line selection.
            override fun onStartCall(q: QRatesVO) {
                InCallActivity.start(q)
            }
        }

        (activity as MainActivity).setDialerCallback(callDialerStateListener)
        // Paired with unregister in onDestroy. EventBus rejects a second registration of the same
        // subscriber, so this must run once per instance.
        EventBus.getDefault().register(this)
    }

    override fun onRecentPicked(result: RecentVO?) {
        // A null result means there is no recent call to offer, and the field stays empty.
        if (result != null) {
            binding.phoneInput.setTextSilently(result.phone)
        }
    }

    override fun bindEvents() {
        binding.headerText.setOnClickListener {
            SelectCountryActivity.start(
                baseActivity,
                ResourceUtils.getStringById(R.string.P8)
            )
        }
        binding.phoneInput.setOnNumberChangedListener(object :
            PhoneEditText.OnNumberChangedListener {
            @SuppressLint("VisibleForTests")
            override fun onNumberChanged(parsedNumber: String) {
                // An emptied field brings back the full recent list. Any non-empty change starts a
                // contact search whose result arrives in onContactsLoaded.
                if (FormatUtils.isEmptyText(parsedNumber)) {
                    presenter?.loadAllRecent()
                } else {
                    if (parsedNumber.length >= 5 && binding.footerText.visibility == View.GONE) {
                    } else if (parsedNumber.length < 5) {
                        binding.footerText.visibility
                    }
                    presenter?.searchContact(parsedNumber)
                }
            }

            // Passes a number whose prefix was recognised to the presenter for country analysis.
            override fun onPrefixDetected(parsedNumber: String) {
                presenter?.analyzeNumber(parsedNumber)
            }

            override fun clear() {
                // Shows the header code again after a plus had hidden it, and reloads country info
                // so its text is current.
                binding.headerText.visibility = View.VISIBLE
                presenter?.loadCountryInfo()
            }
        })
        binding.labelText.setOnClickListener {
            // Hides the keypad and tells the host, through setDialerVisible.
            setDialerVisible(false)
        }
        binding.footerText.setOnClickListener {
            // This checks the raw text, while onDialRequested checks the parsed phoneNumber. A
            // field holding only characters that parse to nothing passes here and then falls into
            // the closest-recent path.
            if (TextUtils.isEmpty(binding.phoneInput.text.toString())) {
                AppSystemUtils.showToast(R.string.Na)
                return@setOnClickListener
            }
            callDialerStateListener.onDialRequested(false)
        }
    }

    /**
     * Reloads both the country code and the recents each time the page is shown, so changes made
     * elsewhere show up.
     */
    override fun onShown() {
        super.onShown()
        presenter?.loadCountryInfo()
        presenter?.loadAllRecent()
    }

    /**
     * Presenter errors are only logged; nothing is shown to the user.
     */
    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    /**
     * Splits the recent's phone into code and number. Example: "+44 7700900" becomes telCode "44"
     * and phone "7700900" after the plus is stripped. Without a space, the code comes from
     * FormatUtils.toInternationalNumber with the destination country. The popup gets the tap's y
     * coordinate, and it is shown only while the fragment is attached and the factory returned
     * one.
     */
    private fun showCloudPopup(location: IntArray, recentVO: RecentVO) {
        var telCode = FormatUtils.toInternationalNumber(recentVO.phone, recentVO.destCountry)
        var phone = recentVO.phone
        if (phone.contains(" ")) {
            telCode = phone.substring(0, phone.indexOf(" "))
            phone = phone.substring(phone.indexOf(" ") + 1)
        }
        val accountInfo = AccountInfo()
        accountInfo.telCode = telCode.replace("+", "").trim()
        accountInfo.phone = phone.replace("+", "").trim()
        val popup = CloudPopupFactory.create(accountInfo, location[1])
        popup?.setStyle(DialogFragment.STYLE_NORMAL, R.style.b)
        if (activity != null && popup != null) {
            popup.show(requireActivity().supportFragmentManager, "NewOrAddCloudPopupFragment")
        }
    }

    private fun requestCloudCall(location: IntArray, recentVO: RecentVO) {
        // The first cloud call asks for consent. Confirming shows the popup and stores the flag,
        // so later taps skip the dialog. The negative button is passed as null.
        val allowCloudCall = UserSettingsPrefs.isCloudCallAllowed()
        if (!allowCloudCall)
            CustomDialogBuilder(baseActivity).setTitle(AppSystemUtils.getDefaultTitle())
                .setSize(
                    ResourceUtils.getDimenPixelSize(R.dimen.v),
                    ResourceUtils.getDimenPixelSize(R.dimen.v)
                )
                .setMessage(ProfileDialogHelper.buildClickableTip(baseActivity, titleResId))
                .setPositiveButton(R.string.D8) { dialog, _ ->
                    showCloudPopup(location, recentVO)
                    UserSettingsPrefs.setCloudCallAllowed(true)
                    dialog.dismiss()
                }.setNegativeButton(null).build().show()
        else
            showCloudPopup(location, recentVO)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cloudChangedEvent(event: CloudChangedEvent) {
        // All three event subscribers simply reload recents on the main thread.
        presenter?.loadAllRecent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactChangeEvent(event: ContactChangeEvent) {
        com.blankj.utilcode.util.LogUtils.i("ContactChangeEvent")
        presenter?.loadAllRecent()
    }

    /**
     * Implemented in initView and handed to MainActivity, so the activity can dial, toggle the
     * keypad and query its visibility.
     */
    interface CallDialerStateListener {
        fun onDialRequested(callImmediately: Boolean)
        fun onDialerToggled(show: Boolean)
        fun onStartCall(q: QRatesVO)
        fun isDialerVisible(): Boolean
    }

    override fun createPresenter(): CallPresenter2 {
        val callPresenter = CallPresenter2(baseActivity)
        // The view is attached before the presenter is returned, so callbacks can reach this
        // fragment from the first call.
        callPresenter.attachView(this)
        return callPresenter
    }

    fun setDialerListener(mainListener: MainActivity.MainListener) {
        dialerHost = mainListener
    }

    fun hasNoDialerHost(): Boolean {
        return dialerHost == null
    }

    /**
     * Keeps the host's view of the keypad in step with the local animation; callers that only
     * animate, such as onDialerToggled, leave the host untouched.
     */
    private fun setDialerVisible(show: Boolean) {
        dialerHost?.setDialerVisible(show)
        animateDialerVisibility(show)
    }

    @Suppress("DEPRECATION")
    private val isAnimationEnabled: Boolean
        get() = AppSystemUtils.isAnimationEnabled() && !com.blankj.utilcode.util.RomUtils.isHuawei()

    @Suppress("DEPRECATION")
    private fun animateDialerVisibility(show: Boolean) {
        // When isAnimationEnabled is false, the card slides by being laid out again on each frame,
        // with its top at root.bottom minus h times progress. Example: h 600, root bottom 2000,
        // halfway through a show gives top 1700. This path never changes the card's visibility.
        if (!isAnimationEnabled) {
            val h = binding.cardContainer.measuredHeight
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener { valueAnimator ->
                val float = valueAnimator.animatedValue as Float
                val value = if (show) float else 1 - float
                binding.cardContainer.layout(
                    0,
                    (binding.root.bottom - h * value).toInt(),
                    binding.root.measuredWidth,
                    binding.root.bottom
                )
            }
            animator.duration = 300
            animator.start()
            dialerShown = show
            return
        }
        // The reveal radius is the larger of half the width and the height. Example: width 1080
        // and height 800 give max(540, 800) = 800, so the circle centred at the bottom middle
        // covers the card.
        val maxValue = binding.cardContainer.measuredWidth / 2
        val radius =
            if (maxValue > binding.cardContainer.height) maxValue else binding.cardContainer.height
        val animator =
            if (show) ViewAnimationUtils.createCircularReveal(
                binding.cardContainer,
                binding.cardContainer.measuredWidth / 2,
                binding.cardContainer.measuredHeight,
                0f,
                radius.toFloat()
            ) else ViewAnimationUtils.createCircularReveal(
                binding.cardContainer,
                binding.cardContainer.measuredWidth / 2,
                binding.cardContainer.measuredHeight,
                radius.toFloat(),
                0f
            )
        // A show makes the card visible at the start so the growing circle can be drawn. A hide
        // sets it GONE only at the end, so the shrinking circle stays visible until then.
        animator.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationEnd(animator: Animator) {
                if (!show)
                    binding.cardContainer.visibility = View.GONE
            }

            override fun onAnimationStart(animator: Animator) {
                if (show)
                    binding.cardContainer.visibility = View.VISIBLE
            }
        })
        animator.duration = 300
        animator.start()
        dialerShown = show
    }

    private fun initBalanceGuide() {
        com.blankj.utilcode.util.LogUtils.i("initGuideViewForBalance")
        // Index 9 is the first key of the fourth row in the three-column grid. This is the last
        // guide in the chain, and dismissing it starts no further guide.
        val targetView = binding.resultList.getChildAt(9)
        val guideView = PopupUtils.createTipView(
            baseActivity,
            ResourceUtils.getStringById(R.string.M8), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )

        val builder = PopupUtils.createGuideBuilder(baseActivity, targetView, guideView)
        builder.direction(GuideView.Direction.RIGHT_TOP)
        this.guideView = builder
            .onClickListener {
                this.guideView?.dismiss()
            }
            .build()
        this.guideView?.show()
    }

    /**
     * The guide-needed flag is cleared only when this guide is tapped, so a guide left untapped
     * shows again on the next onInit. Each tap dismisses the current guide and builds the next one
     * into the same field.
     */
    private fun initCountryCodeGuide() {
        com.blankj.utilcode.util.LogUtils.i("initGuideViewForCountryCode")
        val guideView2 = PopupUtils.createTipView(
            baseActivity,
            ResourceUtils.getStringById(R.string.f9), Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )

        val builder = PopupUtils.createGuideBuilder(baseActivity, binding.headerText, guideView2)
        builder.direction(GuideView.Direction.RIGHT_BOTTOM)
        guideView = builder
            .onClickListener {
                this.guideView?.dismiss()
                initRateGuide()
                UserSettingsPrefs.setCountryCodeGuideNeeded(false)
            }
            .build()
        guideView?.show()
    }

    private fun initRateGuide() {
        com.blankj.utilcode.util.LogUtils.i("initGuideViewForRate")
        val guideView1 = PopupUtils.createTipView(
            baseActivity,
            ResourceUtils.getStringById(R.string.Pa), Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )

        // Anchored on the footer dial button; tapping it moves on to the balance guide.
        val builder = PopupUtils.createGuideBuilder(baseActivity, binding.footerText, guideView1)
        builder.direction(GuideView.Direction.LEFT_BOTTOM)
        this.guideView = builder
            .onClickListener {
                this.guideView?.dismiss()
                initBalanceGuide()
            }
            .build()
        guideView?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAllRecent(event: RecentChangedEvent) {
        presenter?.loadAllRecent()
    }

    override fun onDestroy() {
        // Unregisters before super so no event reaches the fragment during or after its teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceRecheckEvent) {
        // A recheck asks the presenter for the balance; otherwise the locally stored balance is
        // shown, formatted as in onInit.
        if (event.shouldRecheck()) {
            presenter?.checkBalance()
        } else {
            val user = PingMeApplication.instance.userSessionManager.queryUser()
            keyPadAdapter.setBalance(FormatUtils.formatTwoDecimals(user.balance.toFloat()))
        }
    }

    override fun onContactSelected(telCode: String, phone: String) {
        // The number carries its own country code, so the header is hidden. Example: telCode "44"
        // with phone "7700900" gives "+44 7700900", and with an empty phone just "+44".
        binding.headerText.visibility = View.GONE
        val number =
            if (FormatUtils.isEmptyText(phone)) "+$telCode" else "+$telCode $phone"
        binding.phoneInput.setTextSilently(number)
    }

    override fun onChooseLine(result: QRatesVO, number: String, callImmediately: Boolean) {
        // Transition options come from the host and are null when no host is set.
        ChooseLineActivity.start(
            baseActivity,
            result,
            number,
            dialerHost?.transitionOptions(),
            callImmediately
        )
    }

    /**
     * Implemented in initView and handed to MainActivity, so taps outside this fragment can fill
     * the dialer.
     */
    interface ContactClickListener {
        fun onContactClicked(number: String, shouldRebuild: Boolean)
    }
}
