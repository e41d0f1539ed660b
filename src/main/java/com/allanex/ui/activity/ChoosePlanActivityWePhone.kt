/*
 * Shows the plan choices for one phone number, lets the user pick a plan and confirms the
 * subscription in a dialog. The screen is opened through start, which puts name, code, type, tel
 * code and number into the extras. createPresenter passes four of those extras to
 * ManagePlanPresenter, and initViews shows them in the first label. Each return to the foreground
 * reloads the plan list, which onPlanListLoaded groups by plan name and hands to the adapter. A
 * successful subscribe saves the caller ID and sets the flag that onBackPressed returns to the
 * caller.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanSucVO
import com.allanex.been.PlanBean
import com.allanex.been.PlanDesc
import com.allanex.been.PlanListVO
import com.allanex.been.PlanVO
import com.allanex.been.PlanVO2
import com.allanex.been.SubscribeVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.mvpframework.presenter.ManagePlanPresenter
import com.allanex.ui.adapter.ChoosePlanAdapter
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.CountryUtils
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import wrapper.HeaderAndFooterWrapper
import app.binding.RecyclerLayoutBinding
import app.binding.ToolbarHeaderBinding
import mvpview.ChangePlanView
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class ChoosePlanActivityWePhone : BaseMvpActivity<ManagePlanPresenter, RecyclerLayoutBinding>(), ChangePlanView {

    private lateinit var toolbarTitleBar: ToolbarHeaderBinding
    private lateinit var headerAndFooterWrapper: HeaderAndFooterWrapper<Any>
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    /**
     * Every callback that refreshes the list goes through headerAndFooterWrapper, because the
     * wrapper, not planAdapter, is the adapter attached to the RecyclerView. The wrapper is
     * lateinit and set in initViews, so these callbacks need initViews to have run first.
     */
    private var planAdapter: ChoosePlanAdapter = ChoosePlanAdapter(this, object : ChoosePlanAdapter.ChoosePlanListener {
        override fun onPositionChosen(position: Int) {
            // Posting waits until the RecyclerView has handled the pending change, so the scroll
            // runs against the new layout.
            binding.recyclerView.post {
                scrollToPosition(position)
            }
        }

        override fun onExpandChanged(expand: Boolean) {
            headerAndFooterWrapper.notifyDataSetChanged()
        }

        override fun onPlanInfoClicked(planBean: PlanBean, planVO2: PlanVO2) {
            PlanDetailActivity.start(this@ChoosePlanActivityWePhone, planBean, planVO2)
        }

        override fun onPlanChosen(planBean: PlanBean, planVO2: PlanVO2) {
            // The second label reads "planName - planOption". For example, a plan named "Basic"
            // with option "Monthly" shows "Basic - Monthly".
            binding.secondLabel.text = planVO2.planName + " - " + planBean.planOption
            headerAndFooterWrapper.notifyDataSetChanged()
        }

        private fun scrollToPosition(positionToScroll: Int) {
            layoutManager.scrollToPositionWithOffset(positionToScroll, 0)
        }
    })
    private var planList: MutableList<PlanVO2> = ArrayList()
    /**
     * Set only in onSubscribeSuccess, and sent back as the "success" extra in onBackPressed.
     */
    private var subscribed = false


    /**
     * Alternates between 0 and 1 through onModeToggleClicked, starting at 1. updateSubmitButton
     * reads it to choose the header drawable and tint and the submit colour and enabled state.
     */
    private var billingMode = 1
    private fun updateSubmitButton() {
        if (billingMode == 0) {
            binding.headerView.setDrawable(R.drawable.U)
            binding.headerView.setDrawableTint(ResourceUtils.getColorById(R.color.G))
            binding.emptyText.setSolid(ResourceUtils.getColorById(R.color.b))
            // In mode 0 the submit view is disabled, so onSubmitClicked cannot be reached from a
            // tap.
            binding.emptyText.isEnabled = false
        } else {
            binding.headerView.setDrawable(R.mipmap.h4)
            binding.headerView.setDrawableTint(ResourceUtils.getColorById(R.color.r))
            binding.emptyText.setSolid(ResourceUtils.getColorById(R.color.r))
            binding.emptyText.isEnabled = true
        }
    }

    /**
     * Copies only the per-option fields into a new PlanBean. The grouping fields stay on PlanVO2
     * (see toPlanVO2).
     */
    private fun toPlanBean(planVO: PlanVO): PlanBean {
        val planBean = PlanBean()
        planBean.planId = planVO.planId
        planBean.chargeType = planVO.chargeType
        planBean.countryName = planVO.countryName
        planBean.planRent = planVO.planRent
        planBean.planRentPeriod = planVO.planRentPeriod
        planBean.planSubRentPeriod = planVO.planSubRentPeriod
        planBean.discount = planVO.discount
        planBean.planDescList = planVO.planDescList
        planBean.planOption = planVO.planOption
        return planBean
    }

    /**
     * Starts a new group holding this PlanVO as its single option. onPlanListLoaded adds later
     * options that share the same planName to the group's list.
     */
    private fun toPlanVO2(planVO: PlanVO): PlanVO2 {
        val planVO2 = PlanVO2()
        planVO2.urlDict = planVO.urlDict
        planVO2.planName = planVO.planName
        planVO2.countryName = planVO.countryName
        planVO2.popular = planVO.popular
        planVO2.planBriefList = planVO.planBriefList
        planVO2.list.add(toPlanBean(planVO))
        return planVO2
    }

    private fun onSubmitClicked(view: View) {
        // Ignores the tap while the header drawable is tinted with color I.
        if (binding.headerView.drawableTint == ResourceUtils.getColorById(R.color.I)) {
            return
        }
        val nowPlanVO2 = planAdapter.getSelectedPlan() ?: return

        val urlDict = nowPlanVO2.urlDict

        // If no option in the group is selected, this stays a new empty PlanBean.
        var nowPlan = PlanBean()
        for (planBean in nowPlanVO2.list) {
            if (planBean.selected) {
                nowPlan = planBean
                break
            }
        }

        val linksList = mutableListOf<String>()
        // Takes the last entry of planDescList, so the list must hold at least one entry. The
        // dialog is only built when that entry is a PlanDesc.
        when (val getTheLastItemInList = nowPlan.planDescList[nowPlan.planDescList.size-1]) {
            is PlanDesc-> {
                val subject = getTheLastItemInList
                val s = StringBuffer()
                if (subject.items.size > 0) {
                    for (index in subject.items.indices) {
                        if (index != 0) {
                            s.append("\n\n")
                        }
                        // Each item is split on "###" into text, an optional link key and optional
                        // trailing text. For example, "Read ###Terms### now" gives ["Read ",
                        // "Terms", " now"]. The key and the trailing text are appended only when
                        // the key is in urlDict, and that key is recorded for linking.
                        val list = subject.items[index].split("###")
                        s.append(list[0])
                        if (list.size > 1) {
                            for (key in urlDict.keys) {
                                if (key == list[1]) {
                                    s.append(" ")
                                    s.append(list[1])
                                    if (list.size > 2) {
                                        s.append(" ")
                                        s.append(list[2])
                                    }

                                    linksList.add(key)
                                    break
                                }
                            }
                        }
                    }
                }
                var spannableMessage = SpannableString(s.toString())
                // Matches a dollar amount such as "$4.99" or "$5". Only the first match is
                // changed. For example, "Pay $4.99 now" becomes "Pay  $4.99  now", with the amount
                // in bold.
                val compile = Pattern.compile("\\$\\d+\\.\\d+|\\$\\d+")
                val regexMatcher = compile.matcher(spannableMessage)
                if (regexMatcher.find()) {
                    val start = regexMatcher.start()
                    val end = regexMatcher.end()
                    val match = regexMatcher.group()
                    val before = spannableMessage.subSequence(0, start).toString()
                    val after = spannableMessage.subSequence(end, spannableMessage.length).toString()
                    val dollarString = before + " " + match + " " + after
                    spannableMessage = SpannableString(dollarString)
                    // The span starts at the first occurrence of the amount in the rebuilt text.
                    // The padding spaces keep the text before it unchanged, so that occurrence is
                    // the matched one.
                    spannableMessage.setSpan(StyleSpan(Typeface.BOLD), dollarString.indexOf(match), dollarString.indexOf(match) + match.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // With no link keys the dialog uses the Ga button and onSubscribeConfirmed. With
                // links, each key gets an underline and a clickable span, and the dialog uses the
                // L6 button and onChangePlanConfirmed.
                if (linksList.isEmpty()) {
                    MessageDialogBuilder(this@ChoosePlanActivityWePhone).setTitle(subject.title).setMessage(spannableMessage).setNegativeButton(R.string.S8, null).setPositiveButton(R.string.Ga) { dialog, _ ->
                        onSubscribeConfirmed(nowPlanVO2, this, dialog)
                    }.create().show()
                } else {
                    for (link in linksList) {
                        // Finds only the first occurrence of each key, so a key that also appears
                        // earlier in the plain text is styled there instead.
                        val startIndex = spannableMessage.indexOf(link)
                        spannableMessage.setSpan(UnderlineSpan(), startIndex, startIndex + link.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableMessage.setSpan(UrlClickableSpan(this@ChoosePlanActivityWePhone, urlDict, link), startIndex, startIndex + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    MessageDialogBuilder(this@ChoosePlanActivityWePhone).setTitle(subject.title).setMessage(spannableMessage).setNegativeButton(R.string.S8, null).setPositiveButton(R.string.L6) { dialog, _ ->
                        onChangePlanConfirmed(nowPlanVO2, this@ChoosePlanActivityWePhone, dialog)
                    }.create().show()
                }
            }
        }
    }

    /**
     * Calls presenter.subscribe with the planId of every selected option in the group, dismissing
     * the dialog after each call.
     */
    private fun onSubscribeConfirmed(it: PlanVO2, activity: ChoosePlanActivityWePhone, dialog: DialogInterface) {
        for (planBean in it.list) {
            if (planBean.selected) {
                activity.presenter?.subscribe(planBean.planId)
                dialog.dismiss()
            }
        }
    }

    /**
     * Does the same as onSubscribeConfirmed: it subscribes each selected option and dismisses the
     * dialog.
     */
    private fun onChangePlanConfirmed(it: PlanVO2, activity: ChoosePlanActivityWePhone, dialog: DialogInterface) {
        for (planBean in it.list) {
            if (planBean.selected) {
                activity.presenter?.subscribe(planBean.planId)
                dialog.dismiss()
            }
        }
    }

    /**
     * Opens the URL stored under the link key in a WebView. The key always comes from the urlDict
     * keys in onSubmitClicked, so the map lookup finds a value.
     */
    private class UrlClickableSpan(private val activity: ChoosePlanActivityWePhone, private val map: HashMap<String, String>, private val string: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            WebViewActivity.start(activity, map[string]!!, "", ResourceUtils.getStringById(R.string.sa))
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Keeps the default link styling from super and only changes the colour to r.
            ds.color = ResourceUtils.getColorById(R.color.r)
        }
    }

    private fun onModeToggleClicked(view: View) {
        // Adding one and taking the remainder of 2 flips the value: 1 becomes 0 and 0 becomes 1.
        billingMode ++
        billingMode %= 2
        updateSubmitButton()
    }

    private fun onExitConfirmed(activity: ChoosePlanActivityWePhone, dialog: DialogInterface) {
        val settingsPrefs = UserSettingsPrefs.getUserSettingsInfo()
        // The call-in prompt is shown only when all three hold: the saved country's shortName is
        // "CN", the device runs Android O or later, and do-not-disturb access is granted.
        // Otherwise the success dialog closes and the screen exits.
        if (CountryUtils.getCountryByCode(settingsPrefs.MY_SELECT_COUNTRY).shortName == "CN" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UserSettingsPrefs.isDoNotDisturbAccessGranted()) {
            activity.showCallInDialog()
        } else {
            dialog.dismiss()
            activity.onBackPressed()
        }
    }

    /**
     * The message fills the pb format with the K8 string. Confirming goes to onCallInConfirmed.
     */
    private fun showCallInDialog() {
        MessageDialogBuilder(this)
            .setMessageText(String.format(ResourceUtils.getStringById(R.string.pb), ResourceUtils.getStringById(R.string.K8)))
            .setPositiveButton { dialog, _ -> onCallInConfirmed(this, dialog) }
            .create()
            .show()
    }

    private fun onCallInConfirmed(activity: ChoosePlanActivityWePhone, dialog: DialogInterface) {
        // Turns the banner call notification off and opens the notification channel settings for
        // "Call in". It then leaves the screen the same way as the plain exit path.
        UserSettingsPrefs.setBannerNotificationCalling(false)
        AppSystemUtils.openNotificationChannelSettings(activity, "Call in")
        dialog.dismiss()
        activity.onBackPressed()
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.emptyText.setOnClickListener {
            onSubmitClicked(it)
        }
        // Runs between the two listener registrations, so the header and submit view show the
        // initial mode, 1, before any toggle.
        updateSubmitButton()
        binding.headerView.setOnClickListener {
            onModeToggleClicked(it)
        }
    }

    override fun createPresenter(): ManagePlanPresenter {
        // The extras are those written by start, and a missing key becomes an empty string. The
        // presenter is attached to this view before it is returned.
        val presenter = ManagePlanPresenter(this,
                                            requireBundle().getString("-_code_-", ""),
                                            requireBundle().getString("-_type_-", ""),
                                            requireBundle().getString("-_tel_code_-", ""),
                                            requireBundle().getString("-_number_-", ""))
        presenter.attachView(this)
        return presenter
    }

    override fun initViews() {
        super.initViews()
        getBackButton()?.text=ResourceUtils.getStringById(R.string.sa)
        toolbarTitleBar = binding.toolbarInclude
        toolbarTitleBar.menuButton.visibility = View.VISIBLE
        toolbarTitleBar.menuButton.text=ResourceUtils.getStringById(R.string.v0)

        // For example, name "Home", tel code "44" and number "7700" give "Home - (+44) 7700".
        binding.firstLabel.text = "${requireBundle().getString("-_name_-", "")} - (+${requireBundle().getString("-_tel_code_-", "")}) ${requireBundle().getString("-_number_-", "")}"

        layoutManager = WrapContentLinearLayoutManager(this)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)

        // Wraps planAdapter so the inflated h0 layout can sit above the plan rows as a header.
        headerAndFooterWrapper = HeaderAndFooterWrapper(planAdapter)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.h0, null)
        headerAndFooterWrapper.addHeaderView(layout)

        binding.recyclerView.adapter = headerAndFooterWrapper

        // The clickable ranges come from indexOf on the formatted text, so the Ra and Z8 strings
        // must both appear in it. Otherwise indexOf returns -1 and the span range is invalid.
        val upperString = String.format(ResourceUtils.getStringById(R.string.O8), DefaultTextHolder.getDefaultMessage())
        val upperSpannable = SpannableString(upperString)
        val helpString = ResourceUtils.getStringById(R.string.Ra)
        upperSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWithLoading(this@ChoosePlanActivityWePhone,
                                                 FormatUtils.getTermsUrl(),
                                                 ResourceUtils.getStringById(R.string.X4),
                                                 ResourceUtils.getStringById(R.string.sa),
                                                 true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColorById(R.color.r)
            }
        }, upperString.indexOf(helpString), upperString.indexOf(helpString) + helpString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val privacyString = ResourceUtils.getStringById(R.string.Z8)
        upperSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWithLoading(
                        this@ChoosePlanActivityWePhone,
                        FormatUtils.getPrivacyLink(),
                        ResourceUtils.getStringById(R.string.Z8),
                        ResourceUtils.getStringById(R.string.sa),
                        true
                        )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColorById(R.color.r)
            }
        }, upperString.indexOf(privacyString), upperString.indexOf(privacyString) + privacyString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.footerView.text = upperSpannable
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        binding.footerView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerLayoutBinding {
        return RecyclerLayoutBinding.inflate(layoutInflater)
    }

    override fun onSubscribeSuccess(subscribeVO: SubscribeVO) {
        val settingsPrefs = UserSettingsPrefs.getUserSettingsInfo()
        // The caller ID joins the tel code and the number with no separator. For example, "1" and
        // "5550100" give "15550100".
        settingsPrefs.MY_CALLER_ID = "${requireBundle().getString("-_tel_code_-", "")}${requireBundle().getString("-_number_-", "")}"
        settingsPrefs.SET_ANONYMOUS = false
        UserSettingsPrefs.saveUserSettingsInfo(settingsPrefs)

        LogUtils.w(settingsPrefs)

        // Set before the dialog, so pressing back at any point afterwards reports success to the
        // caller.
        subscribed = true
        MessageDialogBuilder(this)
            .setTitle(R.string.b9)
            .setMessageText(subscribeVO.subHint)
            .setPositiveButton { dialog, _ -> onExitConfirmed(this, dialog) }
            .create()
            .show()
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        // Reloads the plans on every return to the foreground, which replaces the whole list and
        // resets the selection to the first plan.
        presenter?.loadPlanList()
    }

    @SuppressLint("SetTextI18n")
    override fun onPlanListLoaded(planListVO: PlanListVO) {
        LogUtils.w(planListVO)

        // Groups plans by planName, keeping the order in which each name first appears. For
        // example, names A, B, A give two groups, and group A holds two options. The first plan
        // starts its own group with its first option selected.
        var _planList = mutableListOf<PlanVO2>()
        for (index in 0 until planListVO.planList.size) {
            val planVO = planListVO.planList[index]
            if (index != 0) {
                var isInList = false
                for (planVO2 in _planList) {
                    if (planVO.planName == planVO2.planName) {
                        isInList = true
                        planVO2.list.add(toPlanBean(planVO))
                        break
                    }
                }
                if (!isInList) {
                    _planList.add(toPlanVO2(planVO))
                }
            } else {
                val __planListVO2 = toPlanVO2(planVO)
                __planListVO2.list[0].selected = true
                __planListVO2.selected = true
                binding.secondLabel.text = __planListVO2.planName + " - " + __planListVO2.list[0].planOption
                _planList.add(__planListVO2)
            }
        }
        // When there is only one group, its option list is shown.
        if (_planList.size == 1) {
            _planList[0].showPlanList = true
        }
        planList = _planList

        planAdapter.setData(_planList)
        headerAndFooterWrapper.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        val bundle = Bundle()
        bundle.putBoolean("success", subscribed)
        val intent = Intent()
        intent.putExtras(bundle)
        // Always returns result code 265 with the "success" flag, whether or not a plan was
        // subscribed.
        setResult(265, intent)
        super.onBackPressed()
    }

    override fun handleError(
        throwable: Throwable,
        returnCode: Int,
        message: String
    ) {
        super.handleError(throwable, returnCode, message)
        // Return codes 300002 and 400001 show the loading state and keep the screen open. Any
        // other code closes the activity.
        when (returnCode) {
            300002, 400001 -> {
                showLoading()
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * Returns true, since the screen reads every value through requireBundle and takes them from
     * the extras written by start.
     */
    override fun requiresBundle(): Boolean {
        return true
    }


    /**
     * These three callbacks only delegate to the base implementation.
     */
    override fun onChangePlanSuccess(changePlanSucVO: ChangePlanSucVO) {
        super.onChangePlanSuccess(changePlanSucVO)
    }

    override fun onChangePlanListLoaded(changePlanListVo: ChangePlanListVo) {
        super.onChangePlanListLoaded(changePlanListVo)
    }

    override fun onPlanListResult(ret: PlanListVO) {
        super.onPlanListResult(ret)
    }

    companion object {
        /**
         * Starts the screen for a result with request code 254. The five values go into the extras
         * under the keys that createPresenter, initViews and onSubscribeSuccess read.
         */
        fun start(activity: BaseActivity, name: String, code: String, type: String, telCode: String, number: String) {
            val intent = Intent(activity, ChoosePlanActivityWePhone::class.java)
            val bundle = Bundle()
            bundle.putString("-_name_-", name)
            bundle.putString("-_code_-", code)
            bundle.putString("-_type_-", type)
            bundle.putString("-_tel_code_-", telCode)
            bundle.putString("-_number_-", number)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
