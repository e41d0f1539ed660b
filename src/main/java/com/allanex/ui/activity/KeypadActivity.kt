/*
 * Runs a dial pad screen with a phone number field fed by a grid keypad, a list showing recent
 * calls or contact matches for the typed digits, and a country code label above the field. Keypad
 * taps go into the field. The field's change listener then asks the presenter to search contacts,
 * reload recents or analyze a "+" prefix. The KeypadView callbacks write results back into the
 * field, label and list. The intent extras are shared state: they hold the launch number and flags
 * that initViews, onNewIntent, showRecentList and the field listener read or write. keypadVisible
 * records whether the keypad card is shown and decides what the action button does.
 */
package com.allanex.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseMvpActivity
import com.allanex.been.AccountInfo
import com.allanex.been.CountryInfo
import com.allanex.been.QRatesVO
import com.allanex.greendao.entry.ContactVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.CallPresenter2
import com.allanex.ui.adapter.KeyPadAdapter
import com.allanex.ui.adapter.RecentContactAdapter
import com.allanex.ui.fragment.CloudPopupFactory
import com.allanex.utils.AppInfoHelper
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.EditableItemListener
import com.allanex.widget.EmptyAnimatorListener
import com.allanex.widget.PhoneEditText
import com.allanex.widget.WrapContentGridLayoutManager
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import app.binding.ProfileBinding
import events.BalanceRecheckEvent
import events.CloudChangedEvent
import events.ContactChangeEvent
import logging.Logger
import mvpview.KeypadView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import textutils.TextUtils2

/**
 * Implements KeypadView so the attached CallPresenter2 can deliver country info, recent lists,
 * contact matches, parsed numbers and balance text back into the views.
 */
@SuppressLint("SetTextI18n")
class KeypadActivity : BaseMvpActivity<CallPresenter2, ProfileBinding>(), KeypadView {
    companion object {
        /**
         * Puts the back label text and the initial number under the -K_FROM- and -K_NUMBER- keys.
         * initViews, onNewIntent and showRecentList read them back with the same literal keys, so
         * the strings must change together.
         */
        fun start(activity: Activity, from: String, number: String) {
            val intent = Intent(activity, KeypadActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-K_FROM-", from)
            bundle.putString("-K_NUMBER-", number)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    /**
     * This is the single route by which a chosen number reaches the phone field. When
     * shouldRebuild is true, the country code shown in titleView is first stripped from the front
     * of a number that has no "+".
     */
    interface ContactClickListener {
        fun onNumberChanged(number: String, shouldRebuild: Boolean)
    }

    /**
     * Both values are read once when the activity is constructed, so settings changed while it
     * lives are not seen here. onResume combines them with the callpin to show or hide the
     * contacts button.
     */
    private val enableContacts = PingMeApplication.mApp.cacheDaoManager.settings.enableContacts
    private val enablePhoneContacts =
        PingMeApplication.mApp.cacheDaoManager.settings.enablePhoneContacts

    private lateinit var contactLayoutManager: WrapContentLinearLayoutManager
    private lateinit var homeAdapter: RecentContactAdapter
    private lateinit var keyPadAdapter: KeyPadAdapter

    private lateinit var contactListener: ContactClickListener
    override fun createBinding(inflater: LayoutInflater): ProfileBinding {
        return ProfileBinding.inflate(inflater)
    }

    /**
     * The presenter is attached as soon as it is created, before the base class stores it, so
     * presenter callbacks can reach this view from the first call.
     */
    override fun createPresenter(): CallPresenter2 {
        val callPresenter = CallPresenter2(this)
        callPresenter.attachView(this)
        return callPresenter
    }

    /**
     * Set at the end of animateKeypad's own call rather than when the animation ends. A tap during
     * the 300 ms animation therefore already sees the new state.
     */
    private var keypadVisible = true

    /**
     * Shows or hides the keypad card with a 300 ms animation and swaps the action button icon once
     * it ends. Large screens use a circular reveal centred at the card's bottom middle. Other
     * screens slide the card up from, or down to, the screen bottom by laying it out on each
     * frame.
     */
    private fun animateKeypad(visible: Boolean) {
        // The view that collapses the keypad is only visible while the keypad is meant to be
        // shown, because its click calls animateKeypad(false).
        binding.emailView.visibility = if (visible) View.VISIBLE else View.GONE
        if (ScreenUtils.isLargeScreen()) {
            // The radius is the larger of half the measured width and the height. For example, a
            // 1000 by 400 card gives max(500, 400) = 500.
            val finalRadius =
                if (binding.cardView.measuredWidth / 2 > binding.cardView.height) binding.cardView.measuredWidth / 2 else binding.cardView.height
            val anim = if (visible) {
                ViewAnimationUtils.createCircularReveal(
                    binding.cardView,
                    binding.cardView.measuredWidth / 2,
                    binding.cardView.measuredHeight,
                    0f,
    finalRadius.toFloat()
                )
            } else {
                ViewAnimationUtils.createCircularReveal(
                    binding.cardView,
                    binding.cardView.measuredWidth / 2,
                    binding.cardView.measuredHeight,
    finalRadius.toFloat(),
                    0f
                )
            }
            // When revealing, the card must become visible at the start so the growing circle is
            // drawn. When hiding, it is made GONE only at the end, so the shrinking circle stays
            // on screen until it finishes.
            anim.addListener(object : EmptyAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (visible) {
                        binding.cardView.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!visible) {
                        binding.cardView.visibility = View.GONE
                        binding.actionButton.setDrawable(ResourceUtils.getDrawableById(R.mipmap.x0))
                    } else {
                        binding.actionButton.setDrawable(ResourceUtils.getDrawableById(R.mipmap.Z))
                    }
                }
            })
            anim.duration = 300
            anim.start()
        } else {
            // The height is captured before the animation starts. The layout() calls below do not
            // change the measured height, so every frame uses the same value.
            val cardViewHeight = binding.cardView.measuredHeight

            val animator = ValueAnimator.ofFloat(0f, 1f)
            val sz = ScreenUtils.getScreenSize()
            // Each frame positions the card directly with layout(), spanning the full screen
            // width, from screenHeight minus cardHeight times t down to the screen bottom.
            animator.addUpdateListener { a ->
                val i = a.animatedValue as Float

// ✅ 关键：当 visible=false 时，正向进度反转，从 1→0
                val t = if (visible) i else (1f - i)

                // With a 2000 px screen and a 600 px card, t = 0.5 puts the card's top at 1700 and
                // t = 1 puts it at 1400. A hiding run moves from 1400 back to 2000.
                binding.cardView.layout(
                    0,
                    (sz[1] - cardViewHeight * t).toInt(),
sz[0],
sz[1]
                )
            }
            animator.addListener(object : EmptyAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    if (visible) {
                        binding.cardView.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!visible) {
                        binding.cardView.visibility = View.GONE
                        binding.actionButton.setDrawable(ResourceUtils.getDrawableById(R.mipmap.x0))
                    } else {
                        binding.actionButton.setDrawable(ResourceUtils.getDrawableById(R.mipmap.Z))
                    }
                }
            })
            animator.duration = 300
            animator.start()
        }
        keypadVisible = visible
    }


    /**
     * Builds the listeners for the recent/contact adapter and the keypad adapter, attaches both
     * lists, sets the back label, then seeds the phone field from -K_NUMBER- after a 200 ms frame
     * delay.
     */
    override fun initViews() {
        super.initViews()
        // A number starting with "+" is handed to the presenter to analyze and is not written
        // here. Any other number is written without firing the field's change listener, so no new
        // search starts. Either way a hidden keypad is reopened.
        contactListener = object : ContactClickListener {
            override fun onNumberChanged(number: String, shouldRebuild: Boolean) {
                var text = number
                if (text.startsWith("+")) {
                    presenter?.analyzeNumber(number)
                } else {
                    binding.titleView.visibility = View.VISIBLE
                    if (shouldRebuild) {
                        // tel is the code label without spaces, e.g. "+44". The label is tried as
                        // shown first, then without its first character. For example, number
                        // "447700900123" with label "+44" becomes "7700900123". An empty label
                        // matches every number, so the number is only trimmed.
                        val tel = binding.titleView.text.toString().replace(" ", "")
                        if (text.startsWith(tel)) {
                            text = text.replaceFirst(tel, "").trim()
                        } else {
                            // tel cannot be empty here because every string starts with the empty
                            // string, so substring(1) has a character to drop.
                            val departure = tel.substring(1)
                            if (text.startsWith(departure)) {
                                text = text.replaceFirst(tel.substring(1), "").trim()
                            }
                        }
                        binding.phoneField.setTextSilently(text)
                    } else {
                        binding.phoneField.setTextSilently(text)
                    }
                }
                if (!keypadVisible) {
                    animateKeypad(true)
                }
            }
        }
        val recentListener = object : RecentContactAdapter.OnContactSelectListener {
            override fun onContactSelected(
                phone: String,
                isSameCountry: Boolean,
                shouldRebuild: Boolean
            ) {
                // A number from another country clears the code label and asks for country info
                // again before the number is applied.
                if (!isSameCountry) {
                    binding.titleView.text = ""
                    presenter?.loadCountryInfo()
                }
                contactListener.onNumberChanged(
                    phone,
                    shouldRebuild
                )
            }
        }
        // Maps list edits to presenter calls. Re-inserting an item takes its normalized number off
        // the block list, removing an item puts it on, and an update deletes that recent history
        // entry.
        val recentItemListener = object : EditableItemListener<RecentVO> {
            override fun onItemInserted(position: Int, item: RecentVO) {
                val phone = item.phone
                val fullNumber = AppInfoHelper.normalizePhoneNumber(phone)
                presenter?.removeFromBlackList(fullNumber)
            }

            override fun onItemRemoved(position: Int, item: RecentVO) {
                val phone = item.phone
                val fullNumber = AppInfoHelper.normalizePhoneNumber(phone)
                presenter?.addToBlackList(fullNumber)
            }

            override fun onItemUpdated(position: Int, item: RecentVO) {
                presenter?.deleteRecentHistory(item)
            }
        }
        // The add button path goes through confirmAndCall. That method decides whether the cloud
        // popup opens at once or only after a one-time confirmation.
        val onAddClickListener = object : RecentContactAdapter.OnAddClickListener {
            override fun onAddClick(location: IntArray, item: RecentVO) {
                val tel = item.phone
                val countryCode = item.destCountry
                var telCode = FormatUtils.toInternationalNumber(tel, countryCode)
                var phone = item.phone
                if (phone.contains(" ")) {
                    telCode = phone.substring(0, phone.indexOf(" "))
                    phone = phone.substring(phone.indexOf(" ") + 1)
                }

                val info = AccountInfo().also {
                    it.telCode = telCode.replace("+", "").trim()
                    it.phone = phone.replace("+", "").trim()
                }
                confirmAndCall(location, item)
            }
        }
        homeAdapter =
            RecentContactAdapter(this, recentListener, recentItemListener, onAddClickListener)
        contactLayoutManager = WrapContentLinearLayoutManager(this)
        binding.listView.layoutManager = contactLayoutManager
        binding.listView.setHasFixedSize(true)
        binding.listView.adapter = homeAdapter
        // These callbacks drive the field from the keypad grid. Digits and signs are inserted into
        // the field. onClear opens RechargeActivity instead of clearing. onDone deletes one
        // character, and does nothing when the field is already empty.
        val keyListener = object : KeyPadAdapter.OnKeyPadListener {
            override fun onClear() {
                RechargeActivity.start(this@KeypadActivity, ResourceUtils.getStringById(R.string.P8))
            }

            override fun onDigit(number: Int) {
                binding.phoneField.insertDigit(number)
            }

            override fun onSign(sign: String) {
                binding.phoneField.insertSign(sign)
                // Typing "+" hides the country code label, matching setCountryAndPhone, which also
                // hides it when the field holds a "+code" number.
                if (sign == "+") {
                    binding.titleView.visibility = View.GONE
                }
            }

            override fun onDone() {
                val number = binding.phoneField.text.toString()
                if (FormatUtils.isEmptyText(number)) {
                    return
                }
                binding.phoneField.deleteChar()
            }
        }
        keyPadAdapter = KeyPadAdapter(this, keyListener, true)
        // Three columns lay the keypad adapter's items out as a grid.
        binding.historyList.layoutManager = WrapContentGridLayoutManager(this, 3)
        binding.historyList.setHasFixedSize(true)
        binding.historyList.adapter = keyPadAdapter

        // The back label falls back to a default string when the screen was launched without
        // -K_FROM-.
        backButton?.let {
            it.text = provideBundle().getString("-K_FROM-", ResourceUtils.getStringById(R.string.sa))
        }

        // When a "+" number parses, only its national number is kept, so it no longer starts with
        // "+". If parsing returns null, the "+" form remains and goes to analyzeNumber below.
        val number = provideBundle().getString("-K_NUMBER-", "")
        LogUtils.i("number $number")
        var handledNumber = number
        if (handledNumber.startsWith("+")) {
            val info = AppInfoHelper.parsePhoneNumber(handledNumber)
            if (info != null) {
                handledNumber = info.nationalNumber.toString()
            }
        }
        // Every branch waits 200 ms on the Choreographer before touching the field. An empty
        // number still goes through setText, unlike the setTextSilently calls elsewhere.
        if (!FormatUtils.isEmptyText(handledNumber)) {
            if (handledNumber.startsWith("+")) {
                Choreographer.getInstance().postFrameCallbackDelayed({
                    presenter?.analyzeNumber(handledNumber)
                }, 200)
            } else {
                Choreographer.getInstance().postFrameCallbackDelayed({
                    binding.phoneField.setText(handledNumber)
                }, 200)
            }
        } else {
            Choreographer.getInstance().postFrameCallbackDelayed({
                binding.phoneField.setText(handledNumber)
            }, 200)
        }
    }


    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.titleView.setOnClickListener {
            SelectCountryActivity.start(this, ResourceUtils.getStringById(R.string.P8))
        }
        binding.phoneField.setOnNumberChangedListener(object :
            PhoneEditText.OnNumberChangedListener {
            // An empty field writes -NEW_PHONE_NUMBER- as false into the intent extras before
            // loading all recents, so showRecentList stops pushing the launch number back into the
            // field. Any non-empty text starts a contact search instead.
            override fun onNumberChanged(number: String) {
                if (FormatUtils.isEmptyText(number)) {
                    val bundle =
                        provideBundle()
                            .also { it.putBoolean("-NEW_PHONE_NUMBER-", false) }
                    this@KeypadActivity.intent.putExtras(bundle)
                    presenter?.loadAllRecent()
                } else {
                    presenter?.searchContact(number)
                }
            }

            override fun onPrefixDetected(number: String) {
                presenter?.analyzeNumber(number)
            }

            // Clearing the field brings the code label back and reloads the country info that
            // fills it.
            override fun clear() {
                binding.titleView.visibility = View.VISIBLE
                presenter?.loadCountryInfo()
            }
        })

        binding.emailView.setOnClickListener { animateKeypad(false) }
        // An empty field only shows a toast. Otherwise the number is dialed with immediately set
        // to false.
        binding.footerView.setOnClickListener {
            if (TextUtils.isEmpty(binding.phoneField.text.toString())) {
                AppSystemUtils.showToast(R.string.Na)
                return@setOnClickListener
            }
            dialNumber(false)
        }
        // While the keypad is hidden, the button reopens it even when the field is empty. While it
        // is shown, the button dials with immediately set to true. Exceptions from either path are
        // logged and not rethrown.
        binding.actionButton.setOnClickListener {
            if (TextUtils.isEmpty(binding.phoneField.text.toString()) && keypadVisible) {
                AppSystemUtils.showToast(R.string.Na)
                return@setOnClickListener
            }
            try {
                if (keypadVisible) {
                    dialNumber(true)
                } else {
                    animateKeypad(true)
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }

        binding.nameView.setOnClickListener {
            val from = ResourceUtils.getStringById(R.string.sa)
            ContactActivity.start(this, from)
        }
    }

    /**
     * Reads the field's phoneNumber rather than its raw text, which is what the click handlers
     * check. If phoneNumber is empty, the presenter is asked for the closest recent instead of
     * starting a call.
     */
    private fun dialNumber(immediately: Boolean) {
        val text = binding.phoneField.phoneNumber
        if (FormatUtils.isEmptyText(text)) {
            presenter?.loadClosestRecent()
        } else {
            presenter?.startCall(text, immediately)
        }
    }

    /**
     * A null item leaves the field unchanged. The text is written silently so it does not start a
     * contact search.
     */
    override fun setRecentNumber(item: RecentVO?) {
        item?.let {
            binding.phoneField.setTextSilently(it.phone)
        }
    }

    /**
     * The field gets "+code" alone, or "+code phone" joined by a single space, e.g. "+44
     * 7700900123". The code label is hidden because the code is now inside the field.
     */
    override fun setCountryAndPhone(telCode: String, phone: String) {
        binding.titleView.visibility = View.GONE
        if (FormatUtils.isEmptyText(phone)) {
            binding.phoneField.setTextSilently("+$telCode")
        } else {
            binding.phoneField.setTextSilently("+$telCode $phone")
        }
    }

    /**
     * The label always gets a leading "+". The rebuild logic in contactListener strips this label
     * from typed numbers.
     */
    override fun showCountryInfo(info: CountryInfo) {
        Logger.d("onGetCountryInfoSuccess:$info")
        val tel = "+${info.telCode}"
        binding.titleView.text = tel
    }

    /**
     * Null entries are dropped. While the extras carry -NEW_PHONE_NUMBER- set to true, every
     * recent load also applies the -K_NUMBER- value with the -SHOULD_REBUILD- flag, until an empty
     * field writes the flag back to false.
     */
    override fun showRecentList(recentVOS: List<RecentVO?>) {
        homeAdapter.setRecentList(recentVOS.filterNotNull().toMutableList())
        if (provideBundle().getBoolean("-NEW_PHONE_NUMBER-", false)) {
            val number = provideBundle().getString("-K_NUMBER-", "")
            val shouldRebuild = provideBundle().getBoolean("-SHOULD_REBUILD-", false)
            contactListener.onNumberChanged(number, shouldRebuild)
        }
    }

    /**
     * Contact results are ignored once the field is empty, so a late search answer cannot replace
     * the recents that the empty-field path loads.
     */
    override fun showContactList(contacts: List<ContactVO>) {
        val text = binding.phoneField.text.toString().trim()
        if (FormatUtils.isEmptyText(text)) {
            return
        }
        homeAdapter.setContactResults(contacts.toMutableList(), text)
    }

    override fun openChooseLine(vo: QRatesVO, number: String, instantDial: Boolean) {
        ChooseLineActivity.start(this, vo, number, null, instantDial)
    }

    /**
     * The presenter's result string is shown as the keypad adapter's balance text.
     */
    override fun onNumberResult(number: String) {
        keyPadAdapter.setBalance(number)
    }

    /**
     * Tells the base class this screen expects extras. provideBundle is read throughout for the
     * launch keys and flags.
     */
    override fun requiresBundle(): Boolean {
        return true
    }


    /**
     * Presenter errors are only logged. Nothing is shown to the user and the view state is left as
     * it was.
     */
    override fun handleError(error: Throwable, code: Int, message: String) {
        Logger.e(error)
    }

    // ─── EventBus 事件监听 ────────────────────────────────────────────────────

    /**
     * 通讯录变更后重新加载最近通话。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: ContactChangeEvent) {
        LogUtils.i("ContactChangeEvent")
        presenter?.loadAllRecent()
    }

    /**
     * 云端列表更新后重新加载最近通话。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAllRecent(event: CloudChangedEvent) {
        LogUtils.i("CloudChangedEvent")
        presenter?.loadAllRecent()
    }

    /**
     * setIntent comes first, so later reads of the activity's intent see the new extras instead of
     * the launching ones. The rest repeats initViews' parsing and 200 ms delayed seeding of the
     * field.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        var number = provideBundle().getString("-K_NUMBER-", "")
        if (number.startsWith("+")) {
            val info = AppInfoHelper.parsePhoneNumber(number)
            if (info != null) {
                number = info.nationalNumber.toString()
            }
        }
        if (!FormatUtils.isEmptyText(number)) {
            if (number.startsWith("+")) {
                Choreographer.getInstance().postFrameCallbackDelayed({
                    presenter?.analyzeNumber(number)
                }, 200)
            } else {
                Choreographer.getInstance().postFrameCallbackDelayed({
                    binding.phoneField.setText(number)
                }, 200)
            }
        } else {
            Choreographer.getInstance().postFrameCallbackDelayed({
                binding.phoneField.setText(number)
            }, 200)
        }
    }

    // ─── 弹窗 ─────────────────────────────────────────────────────────────────

    /**
     * 展示"添加云号码"弹窗。
     */
    private fun showCallPopup(
        location: IntArray,
        item: RecentVO,
        ) {
        // A phone stored with a space, such as "+44 7700900123", is split at the first space into
        // telCode "+44" and phone "7700900123". Without a space, telCode comes from
        // FormatUtils.toInternationalNumber. Both parts lose any "+" and surrounding spaces before
        // going into AccountInfo.
        val tel = item.phone
        val countryCode = item.destCountry
        var telCode = FormatUtils.toInternationalNumber(tel, countryCode)
        var phone = item.phone
        if (phone.contains(" ")) {
            telCode = phone.substring(0, phone.indexOf(" "))
            phone = phone.substring(phone.indexOf(" ") + 1)
        }

        val info = AccountInfo().also {
            it.telCode = telCode.replace("+", "").trim()
            it.phone = phone.replace("+", "").trim()
        }

        // Only the second entry of location is passed to the factory. create may return null, in
        // which case the safe calls skip styling and showing.
        val popup = CloudPopupFactory.create(info, location[1])
        popup?.setStyle(DialogFragment.STYLE_NORMAL, R.style.b)
        popup?.show(supportFragmentManager, "NewOrAddCloudPopupFragment")
    }

    /**
     * 首次使用时先弹出确认对话框，已确认则直接弹出云添加窗。
     */
    private fun confirmAndCall(location: IntArray, item: RecentVO) {
        // The flag is stored in UserSettingsPrefs and set only by the positive button, so later
        // taps skip the dialog. A dialog closed any other way appears again next time.
        if (UserSettingsPrefs.isCallConfirmed) {
            showCallPopup(location, item)
            return

        }

        val message = R.string.y8
        CustomDialogBuilder(this)
            .setTitle(AppSystemUtils.getDefaultTitle())
            .setSize(
                ResourceUtils.getDimenPixelSize(R.dimen.v),
                ResourceUtils.getDimenPixelSize(R.dimen.v)
            )
            .setMessage(
                ProfileDialogHelper.buildClickableTip(
                    activity = this,
                    tip = message
                )
            )
            .setPositiveButton(com.allanex.R.string.D8) { di, _ ->
                showCallPopup(location, item)
                // The popup is requested before the flag is saved; both happen in the same click.
                UserSettingsPrefs.isCallConfirmed = true
                di.dismiss()
            }
            .setNegativeButton(null)
            .create()
            .show()
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onResume() {
        // Country info and all recents are reloaded on every resume. The contacts button becomes
        // INVISIBLE, keeping its space, when both contact settings are off or the user has no
        // callpin, since && binds tighter than ||.
        super.onResume()
        presenter?.loadCountryInfo()
        presenter?.loadAllRecent()
        val callpin = PingMeApplication.mApp.userSessionManager.queryUser().callpin
        LogUtils.i("enablePhoneContacts $enablePhoneContacts")
        if (!enableContacts && !enablePhoneContacts || !TextUtils2.isNotEmpty(callpin)) {
            binding.nameView.visibility = View.INVISIBLE
        } else {
            binding.nameView.visibility = View.VISIBLE
        }
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        EventBus.getDefault().register(this)
        presenter?.cleanMissCallRecent()
        presenter?.showPermissionDialog()
        val balance = PingMeApplication.mApp.userSessionManager.queryUser().balance
        keyPadAdapter.setBalance(
            FormatUtils.formatTwoDecimals(balance.toFloat())
        )
    }

    /**
     * Unregistering before super.onDestroy stops events from reaching this activity while its
     * views are torn down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReCheckBalance(event: BalanceRecheckEvent) {
        // A recheck event asks the presenter to check the balance again. Any other event just
        // shows the cached user balance, formatted to two decimals.
        if (event.isRecheck()) {
            presenter?.checkBalance()
        } else {
            val balance = PingMeApplication.mApp.userSessionManager.queryUser().balance
            keyPadAdapter.setBalance(FormatUtils.formatTwoDecimals(balance.toFloat()))
        }
    }

    /**
     * Only this request and result code pair, with data present, continues. The QRatesVO stored
     * under -QRatesVO- is then passed to InCallActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 254 && resultCode == 260 && data != null) {
            val rates = data.extras?.getParcelable<QRatesVO>("-QRatesVO-")
            InCallActivity.start(rates!!)
        }
    }

}
