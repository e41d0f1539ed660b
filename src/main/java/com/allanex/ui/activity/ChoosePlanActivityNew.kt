/*
 * Shows the plans a number can subscribe to, lets the user tick the terms checkbox, and runs the
 * subscription through ManagePlanPresenter. initData asks the presenter for the plan list, and
 * showPlans groups the reply by plan name for PlanAdapter. PlanAdapter sits inside a header
 * wrapper, so every redraw goes through headerAndFooterWrapper. Subscribing shows the selected
 * plan's last description, sends its planId to the presenter, and on success stores the caller id.
 * Back then returns a "success" flag to the activity that called start. The adapter callbacks use
 * lateinit fields that only initViews sets, so they must not fire before initViews has run.
 */
package com.allanex.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseLayoutMvpActivity
import com.allanex.been.PlanBean
import com.allanex.been.PlanListVO
import com.allanex.been.PlanVO
import com.allanex.been.PlanVO2
import com.allanex.been.SubscribeVO
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.ManagePlanPresenter
import com.allanex.utils.ResourceUtils
import com.allanex.utils.CountryUtils
import com.allanex.utils.FormatUtils
import com.allanex.utils.AppSystemUtils
import com.allanex.widget.MyRecyclerView
import com.allanex.widget.MyTextView
import com.allanex.widget.WrapContentLinearLayoutManager

import com.allanex.widget.customDialogBuilder.CustomDialogBuilder

import mvpview.ChangePlanView

import com.allanex.ui.adapter.PlanAdapter

import com.allanex.greendao.manager.UserSettingsPrefs as AppSettings
import wrapper.HeaderAndFooterWrapper as HeaderFooterAdapter

class ChoosePlanActivityNew : BaseLayoutMvpActivity<ManagePlanPresenter>(), ChangePlanView {
    /**
     * Callbacks from the plan list. Both touch lateinit fields, which Kotlin reports as
     * UninitializedPropertyAccessException if they are read before initViews assigns them.
     */
    private val planSelector = PlanAdapter(this, object : PlanAdapter.PlanSmoothScrollListener {
        override fun onValue(position: Int) {
            val recyclerView = getCachedView(R.id.recyclerView) as MyRecyclerView
            // The scroll is posted so it runs after the current layout pass; offset 0 puts the
            // item at the top edge.
            recyclerView.post { scrollToPositionWithOffset(position) }
        }

        override fun onPlanSelected(it: PlanBean) {
            // Notifies the wrapper, not the inner adapter, so header and plan rows are redrawn
            // together.
            headerAndFooterWrapper.notifyDataSetChanged()
        }

        private fun scrollToPositionWithOffset(position: Int) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    })
    /**
     * Becomes true only in onSubscribeSuccess and is returned to the caller from onBackPressed.
     */
    private var subscribed = false
    /**
     * 1 enables the subscribe button and 0 disables it, and onCheckClick switches between the two.
     * Starting at 1 means the button is enabled when the screen opens.
     */
    private var checkState = 1
    private lateinit var headerAndFooterWrapper: HeaderFooterAdapter<Any>
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    override fun initData() {
        super.initData()
        presenter?.loadPlanList()
    }

    /**
     * Merges plans that share planName into one PlanVO2 whose list holds one PlanBean per plan.
     * For input A(id1), A(id2), B(id3), the result is [A:{id1,id2}, B:{id3}]. Only the very first
     * bean (id1) is preselected. An empty reply gives an empty list.
     */
    override fun showPlans(result: PlanListVO) {
        LogUtils.w(result)
        val planList: MutableList<PlanVO2> = ArrayList()
        for (i in 0 until result.planList.size) {
            val planVO = result.planList[i]
            // Later plans search the existing groups by name (linear search, so n plans cost up to
            // n²/2 comparisons) and start a new group through wrapPlan only when no name matches.
            if (i != 0) {
                var hadGeted = false
                for (planVO2 in planList) {
                    if (planVO.planName == planVO2.planName) {
                        val bean = PlanBean()
                        bean.planId = planVO.planId
                        bean.chargeType = planVO.chargeType
                        bean.planRent = planVO.planRent
                        bean.planRentPeriod = planVO.planRentPeriod
                        bean.discount = planVO.discount
                        bean.planDescList = planVO.planDescList
                        planVO2.list.add(bean)
                        hadGeted = true
                        break
                    }
                }
                if (!hadGeted) {
                    planList.add(wrapPlan(planVO))
                }
            } else {
                val vo2 = PlanVO2()
                vo2.urlDict = planVO.urlDict
                vo2.planName = planVO.planName

                val bean = PlanBean()
                bean.planId = planVO.planId
                bean.chargeType = planVO.chargeType
                bean.planRent = planVO.planRent
                bean.planRentPeriod = planVO.planRentPeriod
                bean.discount = planVO.discount
                bean.planDescList = planVO.planDescList
                bean.selected = true
                vo2.list.add(bean)
                planList.add(vo2)
            }
        }
        // A single group always shows its description. With several groups, the first one expands
        // only if it holds more than one bean: in the example above, A has 2 beans and shows its
        // description.
        if (planList.size == 1) {
            planList[0].showDesc = true
        } else if (planList.size > 1) {
            if (planList[0].list.size > 1) {
                planList[0].showDesc = true
            }
        }

        planSelector.setData(planList)
        headerAndFooterWrapper.notifyDataSetChanged()
    }

    override fun requiresBundle(): Boolean = true

    override fun createPresenter(): ManagePlanPresenter {
        // Each of the four bundle keys falls back to "" when it is missing, so the presenter never
        // receives null.
        return ManagePlanPresenter(this, provideBundle().getString(CODE, ""), provideBundle().getString(TYPE, ""), provideBundle().getString(TEL_CODE, ""), provideBundle().getString(NUMBER, "")).also { presenter -> presenter.attachView(this) }
    }

    override fun initListeners() {
        super.initListeners()
        val subscribe = getCachedView(R.id.subscribe) as MyTextView?
        subscribe!!.setOnClickListener { onSubscribeClick() }
        // Applies the initial checkState before the toggle listener is attached, so the button
        // starts enabled.
        refreshCheckView()
        val check = getCachedView(R.id.check) as SuperTextView?
        check!!.setOnClickListener { onCheckClick() }
    }

    override fun initViews() {
        super.initViews()
        getLeftTitleView()?.setText(ResourceUtils.getStringById(R.string.wagtail_info_text))
        val title = getCachedView(R.id.title_text) as SuperTextView?
        title?.visibility = View.VISIBLE
        title?.text = ResourceUtils.getStringById(R.string.wagtail_and_wagtailout_text)
        val bottomBar = getCachedView(R.id.bottom_bar) as RelativeLayout?
        bottomBar!!.visibility = View.GONE
        val tip = getCachedView(R.id.tip) as SuperTextView?
        val tipText = ResourceUtils.getStringById(R.string.by_selecting_an_affordable_subscription_and_credit_card_you_agree_to_the_wagtail_privacy_policy_and_terms_and_conditions)
        // Each link is placed by finding its phrase inside tipText. indexOf returns -1 when a
        // phrase is absent, and setSpan then throws, so every translation of the tip must contain
        // both phrases verbatim.
        val spannableString = SpannableString(tipText)
        val privacyPolicyText = ResourceUtils.getStringById(R.string.wagtail_privacy_policy_text)
        val ptAndCText = ResourceUtils.getStringById(R.string.terms_conditions_text)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Uses the privacy link from the cached handshake and falls back to
                // FormatUtils.getPrivacyLink() when it is empty.
                val privacyAddress = PingMeApplication.instance.cacheDaoManager.getHandShakingVO().privacylink
                if (!FormatUtils.isEmptyText(privacyAddress)) {
                    WebViewActivity.start(this@ChoosePlanActivityNew, privacyAddress, ResourceUtils.getStringById(R.string.ptandc_text),
                            ResourceUtils.getStringById(R.string.wagtail_info_text), true)
                } else {
                    WebViewActivity.start(this@ChoosePlanActivityNew, FormatUtils.getPrivacyLink(), ResourceUtils.getStringById(R.string.ptandc_text),
                            ResourceUtils.getStringById(R.string.wagtail_info_text), true)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Overrides only the colour; super still applies the default underline.
                ds.color = ResourceUtils.getColorById(R.color.main_bg2)
            }
        }
        spannableString.setSpan(clickableSpan1, tipText.indexOf(privacyPolicyText),
                tipText.indexOf(privacyPolicyText) + privacyPolicyText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Same pattern as the privacy link, with FormatUtils.getTermsUrl() as the
                // fallback.
                val conditionsAddress = PingMeApplication.instance.cacheDaoManager.getHandShakingVO().conditionsLink
                if (!FormatUtils.isEmptyText(conditionsAddress)) {
                    WebViewActivity.start(this@ChoosePlanActivityNew, conditionsAddress, ResourceUtils.getStringById(R.string.terms_conditions_text),
                            ResourceUtils.getStringById(R.string.wagtail_info_text), true)
                } else {
                    WebViewActivity.start(this@ChoosePlanActivityNew, FormatUtils.getTermsUrl(), ResourceUtils.getStringById(R.string.terms_conditions_text),
                            ResourceUtils.getStringById(R.string.wagtail_info_text), true)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColorById(R.color.main_bg2)
            }
        }
        spannableString.setSpan(clickableSpan2, tipText.indexOf(ptAndCText),
                tipText.indexOf(ptAndCText) + ptAndCText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tip!!.text = spannableString
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        tip.movementMethod = LinkMovementMethod.getInstance()
        layoutManager = WrapContentLinearLayoutManager(this)
        val recyclerView = getCachedView(R.id.recyclerView) as MyRecyclerView
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // The wrapper owns the header view, so the RecyclerView is given the wrapper and not
        // planSelector.
        headerAndFooterWrapper = HeaderFooterAdapter(planSelector)
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_choose_plan_header, null)
        headerAndFooterWrapper.addHeaderView(view)
        recyclerView.adapter = headerAndFooterWrapper
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Every exit from the screen, including the ones after the subscription dialogs, goes through
     * here. It sends result code 264 with "success" set from subscribed.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("success", subscribed)
        intent.putExtras(bundle)
        setResult(264, intent)
        super.onBackPressed()
    }

    override fun onSubscribeSuccess(result: SubscribeVO) {
        val appSettings = AppSettings.getUserSettings()
        // The caller id is the telephone code and the number joined with no separator, for example
        // "44" + "7700" gives "447700".
        appSettings.MY_CALLER_ID = provideBundle().getString(TEL_CODE, "") + provideBundle().getString(NUMBER, "")
        appSettings.SET_ANONYMOUS = false
        AppSettings.saveUserSettings(appSettings)
        LogUtils.w(appSettings)
        subscribed = true
        // Confirming this dialog continues in onSubscribeDialogOk, which may show a second warning
        // before leaving.
        CustomDialogBuilder(this)
                .setMessage(result.subHint)
                .setOnConfirmListener { dialog: DialogInterface, which: Int -> onSubscribeDialogOk(dialog, which) }
                .create()
                .show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_plan2
    }

    private fun onSubscribeClick() {
        // Returns without doing anything while the check view's tint equals the colour of that
        // resource id.
        if ((getCachedView(R.id.check) as SuperTextView?)!!.drawableTint == ResourceUtils.getColorById(2131099795)) {
            return
        }
        val selectedPlan = planSelector.getSelectedPlan()
        var bean = PlanBean()
        // Keeps the last bean flagged selected in the adapter's selected group. If none is
        // flagged, bean stays a fresh PlanBean.
        for (planBean in selectedPlan.list) {
            if (planBean.selected) {
                bean = planBean
            }
        }
        // Only the last entry of planDescList is shown. Its items are joined with newlines, so
        // ["a","b"] becomes "a\nb".
        val planDesc = bean.planDescList[bean.planDescList.size - 1]
        val stringBuffer = StringBuffer()
        for (i in planDesc.items.indices) {
            if (i != 0) {
                stringBuffer.append("\n")
            }
            stringBuffer.append(planDesc.items[i])
        }
        CustomDialogBuilder(this)
                .setTitle(planDesc.title)
                .setMessage(stringBuffer.toString())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok_with_wrap) { dialog: DialogInterface, which: Int ->
                    for (planBean in selectedPlan.list) {
                        // Subscribes every bean flagged selected in the group, not only the one
                        // whose text was shown.
                        if (planBean.selected) {
                            presenter?.subscribe(planBean.planId)
                            dialog.dismiss()
                        }
                    }
                }
                .create()
                .show()
    }

    private fun onCheckClick() {
        // (1+1)%2 = 0 and (0+1)%2 = 1, so each click flips the state.
        checkState = (checkState + 1) % 2
        refreshCheckView()
    }

    private fun refreshCheckView() {
        if (checkState == 0) {
            (getCachedView(R.id.check) as SuperTextView?)!!.setDrawable(R.drawable.shape_check1)
            (getCachedView(R.id.check) as SuperTextView?)!!.setDrawableTint(ResourceUtils.getColorById(R.color.main_bg2a))
            (getCachedView(R.id.subscribe) as MyTextView?)!!.setSolid(ResourceUtils.getColorById(R.color.main_bg))
            (getCachedView(R.id.subscribe) as MyTextView?)!!.isEnabled = false
        } else {
            (getCachedView(R.id.check) as SuperTextView?)!!.setDrawable(2131558882)
            (getCachedView(R.id.check) as SuperTextView?)!!.setDrawableTint(ResourceUtils.getColorById(R.color.main_bg1))
            (getCachedView(R.id.subscribe) as MyTextView?)!!.setSolid(ResourceUtils.getColorById(R.color.main_bg1))
            (getCachedView(R.id.subscribe) as MyTextView?)!!.isEnabled = true
        }
    }

    /**
     * Builds a one-bean group for a new plan name. Unlike the first group in showPlans, this bean
     * is left unselected.
     */
    private fun wrapPlan(planVO: PlanVO): PlanVO2 {
        val vo2 = PlanVO2()
        vo2.urlDict = planVO.urlDict
        vo2.planName = planVO.planName

        val bean = PlanBean()
        bean.planId = planVO.planId
        bean.chargeType = planVO.chargeType
        bean.planRent = planVO.planRent
        bean.planRentPeriod = planVO.planRentPeriod
        bean.discount = planVO.discount
        bean.planDescList = planVO.planDescList

        vo2.list.add(bean)

        return vo2
    }

    private fun onSubscribeDialogOk(dialog: DialogInterface, which: Int) {
        // The warning appears only when all three hold: the selected country's shortName is "CN",
        // the device runs API 26 or later (where notification channels exist), and the
        // banner-notification setting is on. In that branch the first dialog is not dismissed
        // here.
        if (CountryUtils.getCountryByCode(AppSettings.getUserSettings().MY_SELECT_COUNTRY).shortName == "CN" && Build.VERSION.SDK_INT >= 26 && AppSettings.getBannerNotificationCalling()) {
            showCountryWarning()
        } else {
            dialog.dismiss()
            onBackPressed()
        }
    }

    private fun showCountryWarning() {
        CustomDialogBuilder(this)
                .setMessage(String.format(ResourceUtils.getStringById(R.string.phone_feature_warning), ResourceUtils.getStringById(R.string.app_name)))
                .setOnConfirmListener { dialog: DialogInterface, which: Int -> onCallInConfirm(dialog, which) }
                .create()
                .show()
    }

    private fun onCallInConfirm(dialog: DialogInterface, which: Int) {
        // Turning the flag off means later subscriptions skip the warning and leave the screen at
        // once.
        AppSettings.setBannerNotificationCalling(false)
        // Opens the system settings for the "Call in" notification channel, then leaves the screen
        // with the result.
        AppSystemUtils.openNotificationChannelSettings(this, "Call in")
        dialog.dismiss()
        onBackPressed()
    }

    companion object {
        private const val CODE = "-_code_-"
        private const val TYPE = "-_type_-"
        private const val TEL_CODE = "-_tel_code_-"
        private const val NUMBER = "-_number_-"

        /**
         * Request code 254 is what the calling activity receives back together with result 264
         * from onBackPressed.
         */
        fun start(activity: BaseActivity, code: String, type: String, telCode: String, number: String) {
            val intent = Intent(activity, ChoosePlanActivityNew::class.java)
            val bundle = Bundle()
            bundle.putString(CODE, code)
            bundle.putString(TYPE, type)
            bundle.putString(TEL_CODE, telCode)
            bundle.putString(NUMBER, number)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
