/*
 * Shows the subscription plans for one phone number, lets the user pick one, and subscribes to it
 * after the user confirms in a dialog. The four launch values go into the bundle through
 * LAUNCHER.start, and createPresenter reads them back under the same keys to build
 * ManagePlanPresenter. The presenter's plan list comes back through onPlanListLoaded, which groups
 * plans by name for PlanAdapter. The confirm button calls getPlanDesc, which builds the styled
 * dialog text and calls presenter.subscribe. A successful subscription saves the caller ID, sets
 * the subscribed flag, and that flag is returned to the caller in onBackPressed.
 */
package com.allanex.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import app.binding.ConfirmListBinding
import app.binding.ToolbarHeaderBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.PlanBean
import com.allanex.been.PlanListVO
import com.allanex.been.PlanVO
import com.allanex.been.PlanVO2
import com.allanex.been.SubscribeVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.mvpframework.presenter.ManagePlanPresenter
import com.allanex.ui.adapter.PlanAdapter
import com.allanex.utils.AppSystemUtils
import com.allanex.utils.CountryUtils
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import wrapper.HeaderAndFooterWrapper
import java.util.regex.Pattern
import mvpview.ChangePlanView

/**
 * Acts as the ChangePlanView for ManagePlanPresenter. The presenter calls back into
 * onPlanListLoaded and onSubscribeSuccess.
 */
class ChoosePlanActivity : BaseMvpActivity<ManagePlanPresenter, ConfirmListBinding>(),
    ChangePlanView {

    private lateinit var toolbarTitleBar: ToolbarHeaderBinding
    /**
     * Set only in onSubscribeSuccess. It is read in onBackPressed to build the "success" extra in
     * the result.
     */
    private var subscribed = false
    /**
     * Wraps planAdapter and adds one empty header row, so it, not planAdapter, is the adapter
     * attached to the RecyclerView and the one notified of changes.
     */
    private lateinit var headerFooterWrapper: HeaderAndFooterWrapper<Any>
    private lateinit var layoutManager: WrapContentLinearLayoutManager

    override fun requiresBundle(): Boolean {
        return true
    }

    override fun createPresenter(): ManagePlanPresenter? {
        // Each value falls back to an empty string when its key is absent. The keys must match the
        // ones written in LAUNCHER.start.
        val countryCode = provideBundle().getString("-_code_-", "")
        val phoneType = provideBundle().getString("-_type_-", "")
        val telephoneCode = provideBundle().getString("-_tel_code_-", "")
        val phoneNumber = provideBundle().getString("-_number_-", "")
        // The view is attached in the factory itself, so the presenter can call back into this
        // activity from its first use.
        return ManagePlanPresenter(this, countryCode, phoneType, telephoneCode, phoneNumber).apply {
            attachView(
                this@ChoosePlanActivity
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater): ConfirmListBinding {
        return ConfirmListBinding.inflate(inflater)
    }

    override fun initViews() {
        super.initViews()

        backButton?.text = ResourceUtils.getStringById( R.string.sa)

        toolbarTitleBar = mBinding.toolbarMainTitleBar
        toolbarTitleBar.menuButton.visibility = View.VISIBLE
        toolbarTitleBar.menuButton.text = ResourceUtils.getStringById( R.string.v0)

        mBinding.confirmButton.visibility = View.VISIBLE
        mBinding.confirmButton.setConfirmEnabled(true)
        mBinding.confirmButton.setConfirmText(ResourceUtils.getStringById( R.string.Ga))
        // The fine print is formatted first, and the two clickable ranges are then found by
        // searching the finished text for the two resource strings. Each span covers exactly the
        // length of its search string.
        val text =
            String.format(
                ResourceUtils.getStringById( R.string.O8),
                DefaultTextHolder.getDefaultMessage()
            )
        val spannableStringBuilder = SpannableString(text)
        val str1 =  ResourceUtils.getStringById( R.string.Ra);
        val str2 =  ResourceUtils.getStringById( R.string.Z8);
        val indexOfStr1 = text.indexOf(str1)
        val indexOfStr2 = text.indexOf(str2)

        // Opens the terms page in a WebView and recolours the span's text. The recolouring is
        // applied after super.updateDrawState, so only the colour changes from the default link
        // style.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWithLoading(
                    this@ChoosePlanActivity,
                    FormatUtils.getTermsUrl(),
                    ResourceUtils.getStringById( R.string.X4),
                    ResourceUtils.getStringById( R.string.sa), true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColorById( R.color.r)
            }

        }, indexOfStr1, indexOfStr1 + str1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Same as the terms span, but opens the privacy link for the second string's range.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWithLoading(
                    this@ChoosePlanActivity,
                    FormatUtils.getPrivacyLink(),
                    ResourceUtils.getStringById( R.string.Z8),
                    ResourceUtils.getStringById( R.string.sa), true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColorById( R.color.r)
            }
        }, indexOfStr2, indexOfStr2 + str2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        mBinding.confirmButton.setFinePrint(spannableStringBuilder)

        // Tapping confirm does not subscribe directly. It opens a description dialog whose
        // positive button does.
        mBinding.confirmButton.setOnClickListener { getPlanDesc(it) }

        layoutManager = WrapContentLinearLayoutManager(this)
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.setHasFixedSize(true)
        // The adapter is wrapped after planAdapter has been built by its property initializer, so
        // the wrapper always receives a constructed adapter.
        headerFooterWrapper = HeaderAndFooterWrapper<Any>(planAdapter)
        val viewEmptyHeader =
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.h0, null);
        headerFooterWrapper.addHeaderView(viewEmptyHeader)
        mBinding.recyclerView.adapter = headerFooterWrapper
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        // Reloads the plan list every time the screen comes back to the foreground. The list is
        // then rebuilt from scratch in onPlanListLoaded.
        presenter?.loadPlanList()
    }

    private fun getPlanDesc(
        confirmButton: View
    ) {
        // The adapter returns the selected group of plans that share one name. Within that group,
        // the loop keeps the last PlanBean flagged as selected.
        val planVO2 = planAdapter.getSelectedPlan()
        val urlDict = planVO2.urlDict
        var selectedPlan = PlanBean()
        planVO2.list.forEach {
            if (it.selected) {
                selectedPlan = it
            }
        }
        // Only the last entry of planDescList is shown in the dialog.
        val planDesc = selectedPlan.planDescList[selectedPlan.planDescList.size - 1]
        val stringBuilder = StringBuffer()
        val linkKeyList = mutableListOf<String>()
        // Each item may hold up to three parts separated by "###": text, a link key, and trailing
        // text. The link part is kept only when it matches a key in urlDict. For example, "Read
        // ###Terms###now" with key "Terms" becomes "Read  Terms now", and "Terms" is recorded for
        // a link span. Items are separated by a blank line.
        planDesc.items.forEachIndexed { index, it ->
            if (index != 0) stringBuilder.append("\n\n")
            val split = it.split("###")
            stringBuilder.append(split[0])
            if (split.size > 1) {
                urlDict.keys.forEach { linkKey ->
                    if (linkKey == split[1]) {
                        stringBuilder.append(" ").append(split[1])
                        if (split.size > 2) {
                            stringBuilder.append(" ").append(split[2])
                        }
                        linkKeyList.add(linkKey)
                    }
                }
            }
        }
        var re = SpannableString(stringBuilder.toString())
        // Prices such as $5 or $5.99 are padded with spaces and shown in bold
        val pattern = "\\$\\d+\\.\\d+|\\$\\d+"
        val pStr = Pattern.compile(pattern)
        val matcher = pStr.matcher(re)
        // Only the first price is handled. For example, "Pay $4.99/month" becomes "Pay  $4.99
        // /month", with "$4.99" in bold. The bold range is found again with indexOf because the
        // padding shifts its position by one.
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val model = matcher.group()
            val s = re.subSequence(0, start).toString()
            val s1 = re.subSequence(end, re.length).toString()
            re = SpannableString("$s $model $s1")
            re.setSpan(
                StyleSpan(Typeface.BOLD),
                re.indexOf(model),
                re.indexOf(model) + model.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // With no link keys, the dialog's positive button uses one label. Otherwise the links are
        // styled first and a different positive label is used.
        if (linkKeyList.isEmpty()) {
            MessageDialogBuilder(this)
                .setTitle(planDesc.title)
                .setMessage(re)
                .setNegativeButton(
                    R.string.S8, null
                )
                .setPositiveButton(
                    R.string.Ga,
                    DialogInterface.OnClickListener { dialog, which -> run {
                            // Subscribes with the planId of every bean still marked selected in
                            // the group, and dismisses the dialog on each match.
                            planVO2.list.forEach {
                                if (it.selected) {
                                    presenter?.subscribe(it.planId)
                                    dialog.dismiss()
                                }
                            }
                        }
                    })
                .create().show()
        } else {
            // Each key is styled only at its first occurrence in the text. Both the underline and
            // the LinkSpan cover exactly the key's characters.
            linkKeyList.forEach {
                val indexOfStr = re.indexOf(it)
                re.setSpan(
                    UnderlineSpan(),
                    indexOfStr,
                    indexOfStr + it.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                re.setSpan(
                    LinkSpan(
                        this@ChoosePlanActivity,
                        urlDict,
                        it
                    ), indexOfStr, indexOfStr + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            MessageDialogBuilder(this)
                .setTitle(planDesc.title)
                .setMessage(re)
                .setNegativeButton(
                    R.string.S8, null
                )
                .setPositiveButton(
                    R.string.L6,
                    DialogInterface.OnClickListener { dialog, which -> run {
                            planVO2.list.forEach {
                                if (it.selected) {
                                    presenter?.subscribe(it.planId)
                                    dialog.dismiss()
                                }
                            }
                        }
                    }).create().show()
        }
    }

    /**
     * Opens the URL that the link key maps to in urlDict. The WebView title is empty and the back
     * text comes from a string resource. The text is recoloured the same way as the fine-print
     * links.
     */
    class LinkSpan constructor(
        private val activity: ChoosePlanActivity, private val urlDict: HashMap<out String, out String>,
        private val linkKey: String
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val url = urlDict.get(linkKey) as String
            WebViewActivity.start(activity,  url, "",  ResourceUtils.getStringById( R.string.sa))
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ResourceUtils.getColorById( R.color.r)
        }
    }

    /**
     * Initialized at construction time. The callbacks touch headerFooterWrapper and layoutManager
     * only when they fire, which is after initViews has set both.
     */
    private val planAdapter: PlanAdapter =
        PlanAdapter(this, object : PlanAdapter.PlanSmoothScrollListener {
            override fun onPlanSelected(plan: PlanBean) {
                headerFooterWrapper.notifyDataSetChanged()
            }

            override fun onValue(value: Int) {
                // Posted to the RecyclerView so the scroll runs after the pending layout pass. It
                // puts the given adapter position at the top with no offset.
                mBinding.recyclerView.post { layoutManager.scrollToPositionWithOffset(value, 0) }
            }
        })

    /**
     * Groups the plans by planName, keeping groups in the order each name first appears. For
     * example, names A, B, A give group A with plans 0 and 2, and group B with plan 1. Only the
     * first bean of the first group starts selected. Each group's urlDict comes from its first
     * plan. An empty list gives the adapter no groups.
     */
    override fun onPlanListLoaded(planList: PlanListVO) {
        LogUtils.w(planList)
        val planVOS = mutableListOf<PlanVO2>()
        for (i in planList.planList.indices) {
            val planVO = planList.planList.get(i)
            if (i == 0) {
                val planVO2 = toPlanVO2(planVO)
                planVO2.list[0].selected = true;
                planVOS.add(planVO2)
            } else {
                var planExisted = false
                for (planVO2 in planVOS) {
                    if (planVO.planName == planVO2.planName) {
                        planExisted = true
                        // A later plan with an existing name joins that group as one more
                        // PlanBean, built field by field from the plan.
                        val planBean = PlanBean().apply {
                            planId = planVO.planId
                            chargeType = planVO.chargeType
                            planRent = planVO.planRent
                            planRentPeriod = planVO.planRentPeriod
                            discount = planVO.discount
                            planDescList = planVO.planDescList
                        }
                        planVO2.list.add(planBean)
                        break
                    }
                }
                if (!planExisted) {
                    val planVO2 = toPlanVO2(planVO)
                    planVOS.add(planVO2)
                }
            }
        }
        // The description is shown by default only when there is exactly one plan group.
        if (planVOS.size == 1) {
            planVOS[0].showDesc = true
        }
        planAdapter.setData(planVOS)
        headerFooterWrapper.notifyDataSetChanged()
    }

    override fun onSubscribeSuccess(subscribeVO: SubscribeVO) {
        UserSettingsPrefs.apply {
            val userSettingsInfo = userSettingsInfo
            // The caller ID is stored as the telephone code followed directly by the number, both
            // read from the launch bundle. Anonymous mode is turned off.
            userSettingsInfo.setMY_CALLER_ID(
                provideBundle().getString("-_tel_code_-", "") + provideBundle().getString(
                    "-_number_-",
                    ""
                )
            )
            userSettingsInfo.setSET_ANONYMOUS(false)
            saveUserSettingsInfo(userSettingsInfo)
            LogUtils.w(userSettingsInfo)
        }
        subscribed = true
        MessageDialogBuilder(this)
            .setMessageText(subscribeVO.subHint)
            .setPositiveButton(DialogInterface.OnClickListener { dialog, which -> run {
                // The extra notification-channel prompt is offered only when the selected
                // country's shortName is "CN" and the device runs Android O or later, because
                // notification channels need API 26. Every other case dismisses and closes the
                // screen.
                if (CountryUtils.getCountryByCode(
                        UserSettingsPrefs.userSettingsInfo.getMY_SELECT_COUNTRY()
                    ).shortName == "CN" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ) {
                    // When showCallInDialog is shown, this first dialog is not dismissed here. The
                    // screen closes from the second dialog's button instead.
                    if (UserSettingsPrefs.isBannerNotificationCalling) {
                        showCallInDialog()
                    } else {
                        dialog.dismiss()
                        onBackPressed()
                    }
                } else {
                    dialog.dismiss()
                    onBackPressed()
                }

            }
            })
            .create().show()
    }

    /**
     * Clears isBannerNotificationCalling before opening the settings, so this prompt is not shown
     * again after the first time. It then opens the settings for the "Call in" notification
     * channel and closes the screen.
     */
    private fun showCallInDialog() {
        MessageDialogBuilder(this)
            .setMessageText(
                String.format(
                    ResourceUtils.getStringById( R.string.pb),
                    ResourceUtils.getStringById( R.string.K8)
                )
            )
            .setPositiveButton(DialogInterface.OnClickListener { dialog, which
                ->
                UserSettingsPrefs.isBannerNotificationCalling = false
                AppSystemUtils.openNotificationChannelSettings(this, "Call in")
                dialog.dismiss()
                onBackPressed()
            })
            .create().show()
    }

    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the "success" flag on every way out that goes through this method.
        bundle.putBoolean("success", subscribed)
        intent.putExtras(bundle)
        setResult(265, intent
        )
        super.onBackPressed()
    }

    /**
     * Starts a new group holding the plan's name and urlDict, with a single PlanBean converted
     * from the plan.
     */
    private fun toPlanVO2(planVO: PlanVO): PlanVO2 {
        val planVO2 = PlanVO2().apply {
            urlDict = planVO.urlDict
            planName = planVO.planName
            val planBean = planVO.toPlanBean()
            list.add(planBean)
        }
        return planVO2
    }

    /**
     * Copies the billing fields, the descriptions and nextPaymentDate into a fresh PlanBean.
     */
    private fun PlanVO.toPlanBean(): PlanBean {
        return PlanBean().apply {
            this.planId = this@toPlanBean.planId
            chargeType = this@toPlanBean.chargeType
            planRent = this@toPlanBean.planRent
            planRentPeriod = this@toPlanBean.planRentPeriod
            discount = this@toPlanBean.discount
            planDescList = this@toPlanBean.planDescList
            nextPaymentDate = this@toPlanBean.nextPaymentDate
        }
    }

    companion object LAUNCHER {
        /**
         * Writes the four values under the keys that createPresenter reads. It starts the screen
         * for a result, which onBackPressed supplies.
         */
        fun start(
            activity: BaseActivity,
            code: String,
            type: String,
            telCode: String,
            number: String
        ) {
            val intent = Intent(activity, ChoosePlanActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-_code_-", code)
            bundle.putString("-_type_-", type)
            bundle.putString("-_tel_code_-", telCode)
            bundle.putString("-_number_-", number)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 0xFE)
        }
    }
}
