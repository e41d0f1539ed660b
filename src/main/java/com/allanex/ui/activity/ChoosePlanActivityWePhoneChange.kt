/*
 * Shows a list of plans for one phone number, lets the user pick and confirm a plan change, and
 * reports back whether a change went through. Plans arrive through onPlanListLoaded, are grouped
 * by plan name into PlanVO2 groups, and are shown by ChoosePlanAdapter wrapped in a
 * HeaderAndFooterWrapper under an inflated header layout. Confirming from the description dialog
 * calls preChangePlan. The presenter answers through onChangePlanList, whose dialog calls
 * changePlan. onChangePlanSuccess then sets planChanged, which onBackPressed returns to the
 * caller. initViews must run before any adapter callback, since those callbacks use the lateinit
 * wrapper and layout manager.
 */
package com.allanex.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import app.binding.RecyclerLayoutBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanSucVO
import com.allanex.been.ChangePlanVO
import com.allanex.been.PlanBean
import com.allanex.been.PlanListVO
import com.allanex.been.PlanVO
import com.allanex.been.PlanVO2
import com.allanex.been.SubscribeVO
import com.allanex.been.MelteRex
import com.allanex.mvpframework.presenter.ManagePlanPresenter
import com.allanex.ui.adapter.ChoosePlanAdapter
import com.allanex.ui.viewHolder.PlanPresenter
import com.allanex.utils.FormatUtils
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback2
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.ChangePlanDialogBuilder
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import mvpview.ChangePlanView
import java.util.regex.Pattern
import wrapper.HeaderAndFooterWrapper

/**
 * Presenter responses reach this screen through the ChangePlanView overrides further down.
 */
@SuppressLint("SetTextI18n")
class ChoosePlanActivityWePhoneChange : BaseMvpActivity<ManagePlanPresenter, RecyclerLayoutBinding>(),
    ChangePlanView {
    /**
     * Built during construction, but its listener uses headerFooterWrapper and layoutManager,
     * which are lateinit and only assigned in initViews, so no callback may fire before initViews
     * has run.
     */
    private val planAdapter: ChoosePlanAdapter = ChoosePlanAdapter(
        this@ChoosePlanActivityWePhoneChange, object : ChoosePlanAdapter.ChoosePlanListener {
            override fun onPlanChosen(plan: PlanBean, group: PlanVO2) {
                // Mirrors the text set in convertToPlanBean for the current plan, so the label
                // always shows the latest choice.
                mBinding.secondLabel.text = "${group.planName} - ${plan.planOption}"
                // Notifies the wrapper rather than the inner adapter, because the RecyclerView is
                // bound to the wrapper.
                headerFooterWrapper.notifyDataSetChanged()
            }

            override fun onPositionChosen(position: Int) {
                // Posting delays the scroll until the pending layout pass has run.
                mBinding.recyclerView.post {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }

            override fun onExpandChanged(expand: Boolean) {
                headerFooterWrapper.notifyDataSetChanged()
            }

            override fun onPlanInfoClicked(plan: PlanBean, group: PlanVO2) {
                PlanDetailActivity.start(this@ChoosePlanActivityWePhoneChange, plan, group)
            }
        }, PlanPresenter.activeMode
    )

    private lateinit var headerFooterWrapper: HeaderAndFooterWrapper<Any>
    private lateinit var layoutManager: WrapContentLinearLayoutManager
    /**
     * Flipped between 1 and 0 by onToggleClicked; 1 enables the confirm view and 0 disables it,
     * see updateSwitchState.
     */
    private var toggleState: Int = 1
    /**
     * Starts as the plan passed in the bundle and is replaced by the plan picked in the change
     * dialog.
     */
    private var currentPlanId: String = ""
    /**
     * Set only by onChangePlanSuccess and sent back as the "success" extra in onBackPressed.
     */
    private var planChanged: Boolean = false

    private var telCode: String = ""
    private var phoneNumber: String = ""
    /**
     * Plain concatenation with no separator, e.g. code "44" and number "7000" give "447000"; this
     * is the number passed to every presenter call.
     */
    private var fullNumber: String = ""
    private lateinit var toolbarTitle: ToolbarHeaderBinding

    override fun initViews() {
        super.initViews()
        backButton?.text = ResourceUtils.getStringById(R.string.sa)

        toolbarTitle = mBinding.toolbarMainTitleBar
        with(toolbarTitle.menuButton) {
            visibility = View.VISIBLE
            text = ResourceUtils.getStringById(R.string.v0)
        }

        mBinding.rootRelative.visibility = View.VISIBLE
        mBinding.emptyText.text = ResourceUtils.getStringById(R.string.ya)

        // getString with a default returns "" for a missing key, so these fields are never null.
        currentPlanId = provideBundle().getString("-_plan_id_-", "")
        telCode = provideBundle().getString("-_tel_code_-", "")
        phoneNumber = provideBundle().getString("-_number_-", "")
        fullNumber = "$telCode$phoneNumber"
        // The formatted footer text must contain the R.string.Ra and R.string.Z8 texts, because
        // both spans below are placed with indexOf on it.
        val rawText = String.format(ResourceUtils.getStringById(R.string.O8), DefaultTextHolder.getDefaultMessage())
        val spanString = SpannableString(rawText)
        // Set clickable term of RA
        val termText = ResourceUtils.getStringById(R.string.Ra)
        // The span covers the first occurrence of the term text in rawText; clicking it opens the
        // terms URL in WebViewActivity.
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val termUrl = FormatUtils.getTermsUrl()
                WebViewActivity.startWithLoading(
                    this@ChoosePlanActivityWePhoneChange,
                    termUrl,
                    ResourceUtils.getStringById(R.string.X4),
                    ResourceUtils.getStringById(R.string.sa),
                    true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link colour is one of the four lambdas, chosen by
                // ProfileDialogHelper.invokeFallback.
                ProfileDialogHelper.invokeFallback(
                    { ds.color = ResourceUtils.getColorById(R.color.h) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) }
                )
            }
        }, rawText.indexOf(termText), rawText.indexOf(termText) + termText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Set clickable term of Z8
        val termText8 = ResourceUtils.getStringById(R.string.Z8)
        // Same setup as the span above, but opens the privacy link.
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val policyUrl = FormatUtils.getPrivacyLink()
                WebViewActivity.startWithLoading(
                    this@ChoosePlanActivityWePhoneChange,
                    policyUrl,
                    ResourceUtils.getStringById(R.string.Z8),
                    ResourceUtils.getStringById(R.string.sa),
                    true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ProfileDialogHelper.invokeFallback(
                    { ds.color = ResourceUtils.getColorById(R.color.h) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) }
                )
            }
        }, rawText.indexOf(termText8), rawText.indexOf(termText8) + termText8.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mBinding.footerView.text = spanString
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        mBinding.footerView.movementMethod = LinkMovementMethod.getInstance()

        layoutManager = WrapContentLinearLayoutManager(this)
        with(mBinding.recyclerView) {
            layoutManager = this@ChoosePlanActivityWePhoneChange.layoutManager
            setHasFixedSize(true)
        }
        // The wrapper holds the adapter and adds the inflated header above the plan rows, which
        // shifts adapter rows by the header count inside the wrapper.
        headerFooterWrapper = HeaderAndFooterWrapper(planAdapter)

        // Inflated with a null parent, so the header's root layout params are not resolved against
        // the list.
        val layout = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.h0, null)
        headerFooterWrapper.addHeaderView(layout)

        mBinding.recyclerView.adapter = headerFooterWrapper

    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        mBinding.emptyText.setOnClickListener {
            showPlanDescDialog(it)
        }
        // Applies the starting toggleState of 1 before any click, so the confirm view starts
        // enabled.
        updateSwitchState()
        mBinding.headerView.setOnClickListener {
            onToggleClicked(it)
        }
    }

    private fun showPlanDescDialog(view: View) {
        // Returns early, with no dialog, while the toggle view's tint equals R.color.I.
        if (mBinding.headerView.drawableTint == ResourceUtils.getColorById(R.color.I)) {
            return
        }
        // With no selected group there is nothing to describe, so no dialog is shown.
        val vo = planAdapter.getSelectedPlan() ?: return
        val urlDict = vo.urlDict

        // Falls back to an empty PlanBean when no bean in the group is flagged as selected.
        var selectedPlan = PlanBean()
        for (bean in vo.list) {
            if (bean.selected) {
                selectedPlan = bean
                break
            }
        }
        // Only the last entry of planDescList is shown.
        val desc = selectedPlan.planDescList[selectedPlan.planDescList.size - 1]
        val builder = StringBuffer()
        val list = mutableListOf<String>()
        if (desc.items.size > 0) {
            // Items are split on "###". Part 0 is plain text and part 1 is a link key. When
            // urlDict has that key, the key and any part 2 are appended and the key is recorded
            // for linking. When it does not, the lambda returns early and parts 1 and 2 are
            // dropped for that item.
            desc.items.forEachIndexed { index, item ->
                if (index != 0) {
                    builder.append("\n").append("\n")
                }
                val content = item.split("###")
                builder.append(content[0])
                if (content.size > 1) {
                    urlDict.keys.find { it == content[1] }?.let {
                        builder.append(" ").append(content[1])
                        if (content.size > 2) {
                            builder.append(" ").append(content[2])
                        }
                        list.add(it)
                    } ?: return@forEachIndexed
                }
            }
        }
        val text = builder.toString()
        var display = SpannableString(text)
        // Matches a dollar sign followed by whole digits or digits with a decimal part; only the
        // first match is changed.
        val pattern = "\\\$\\d+\\.\\d+|\\\$\\d+"
        val regex = Pattern.compile(pattern)
        val matcher = regex.matcher(display)

        // Example: "Pay $9.99 now" splits into "Pay ", "$9.99" and " now". These rebuild as "Pay
        // $9.99  now", and the five characters of "$9.99" are made bold.
        if (matcher.find()) {
            val start = matcher.start()   // 数字开始位置
            val end = matcher.end()       // 数字结束位置
            val number = matcher.group()  // 数字内容

            val before = display.subSequence(0, start).toString()
            val after = display.subSequence(end, display.length).toString()

// 拼接：紧凑排布 + 原有格式中间用一个空格
            val formatted = "$before $number $after"
            // Replacing display here loses no styling, because no span has been set on it yet.
            display = SpannableString(formatted)

// 只加粗数字
            val spanStyle = StyleSpan(Typeface.BOLD)
            display.setSpan(spanStyle, display.indexOf(number), display.indexOf(number) + number.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // With no link keys the dialog shows plain text. Otherwise each key is underlined and made
        // clickable first.
        if (list.isEmpty()) {
            MessageDialogBuilder(this@ChoosePlanActivityWePhoneChange)
                .setTitle(desc.title)
                .setMessage(display)
                .setNegativeButton(R.string.S8, null)
                .setPositiveButton(R.string.ya) { dialog, which -> onConfirmSelected(vo, dialog, which) }
                .create().show()
        } else {
            list.forEach {
                // Each link is placed at the first occurrence of its key in the rebuilt text, so a
                // key appearing twice is linked only once.
                val start = display.indexOf(it)
                display.setSpan(
                    UnderlineSpan(),
                    start,
                    start + it.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                display.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The key came from urlDict.keys, so the lookup finds it.
                        val url = urlDict[it]!!
                        WebViewActivity.start(this@ChoosePlanActivityWePhoneChange, url, "", ResourceUtils.getStringById(R.string.sa))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ResourceUtils.getColorById(R.color.r)
                    }
                }, start, start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            }

            MessageDialogBuilder(this@ChoosePlanActivityWePhoneChange)
                .setTitle(desc.title)
                .setMessage(display)
                .setNegativeButton(R.string.S8, null)
                .setPositiveButton(R.string.ya) { dialog, which -> onConfirmSelectedLinked(vo, dialog, which) }
                .create().show()
        }
    }

    /**
     * Requests a change for every bean flagged selected in the group, then dismisses the dialog.
     */
    private fun onConfirmSelected(d: PlanVO2, dialog: DialogInterface, which: Int) {
        d.list.forEach { bean ->
            if (bean.selected) {
                presenter?.preChangePlan(
                    fullNumber, bean.planId
                )
                dialog.dismiss()
            }
        }
    }

    /**
     * Same steps as onConfirmSelected; used by the dialog that carries link spans.
     */
    private fun onConfirmSelectedLinked(d: PlanVO2, dialog: DialogInterface, which: Int) {
        d.list.forEach { bean ->
            if (bean.selected) {
                presenter?.preChangePlan(
                    fullNumber, bean.planId
                )
                dialog.dismiss()
            }
        }
    }

    private fun onToggleClicked(view: View) {
        // Alternates 1 → 0 → 1 on each click.
        toggleState = (toggleState + 1) % 2
        updateSwitchState()
    }

    private fun updateSwitchState() {
        // State 0 greys the confirm view and disables it; any other value restores the R.color.r
        // styling and enables it.
        if (toggleState == 0) {
            mBinding.headerView.setDrawable(R.drawable.U)
            mBinding.headerView.setDrawableTint(ResourceUtils.getColorById(R.color.G))
            mBinding.emptyText.setSolid(ResourceUtils.getColorById(R.color.b))
            mBinding.emptyText.setEnabled(false)
        } else {
            mBinding.headerView.setDrawable(R.mipmap.h4)
            mBinding.headerView.setDrawableTint(ResourceUtils.getColorById(R.color.r))
            mBinding.emptyText.setSolid(ResourceUtils.getColorById(R.color.r))
            mBinding.emptyText.setEnabled(true)
        }
    }

    /**
     * Copies one PlanVO into a PlanBean. When the id matches currentPlanId, the bean is also
     * marked selected and current, and secondLabel is updated as a side effect.
     */
    private fun convertToPlanBean(planVO: PlanVO): PlanBean {
        val bean = PlanBean()
        bean.planId = planVO.planId
        bean.chargeType = planVO.chargeType
        bean.countryName = planVO.countryName
        bean.planRent = planVO.planRent
        bean.planRentPeriod = planVO.planRentPeriod
        bean.planSubRentPeriod = planVO.planSubRentPeriod
        bean.discount = planVO.discount
        bean.planDescList = planVO.planDescList
        bean.nextPaymentDate = planVO.nextPaymentDate
        bean.planOption = planVO.planOption
        // The plan currently in use starts out selected and is shown in the label
        if (bean.planId == currentPlanId) {
            bean.selected = true
            bean.isCurrentPlan = true
            mBinding.secondLabel.text = "${planVO.planName} - ${bean.planOption}"
        }
        return bean
    }

    /**
     * Starts a new group holding this one plan; later plans with the same name are added by
     * onPlanListLoaded.
     */
    private fun convertToPlanGroup(planVO: PlanVO): PlanVO2 {
        val group = PlanVO2()
        group.urlDict = planVO.urlDict
        group.planName = planVO.planName
        group.countryName = planVO.countryName
        group.popular = planVO.popular
        group.planBriefList = planVO.planBriefList
        group.showPlanList = true
        group.list.add(convertToPlanBean(planVO))
        return group
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerLayoutBinding {
        return RecyclerLayoutBinding.inflate(layoutInflater)
    }

    override fun onPlanListLoaded(planListVO: PlanListVO) {
        LogUtils.w(planListVO)
        // Reads index 0 unchecked, so an empty planList would throw here. The list's items are
        // cast to PlanVO.
        var name = (planListVO.planList[0] as PlanVO).countryName
        // Only these three country names are swapped for string resources; any other name is shown
        // unchanged.
        name = when (name) {
            "UK" -> ResourceUtils.getStringById(R.string.B7)
            "U.S." -> ResourceUtils.getStringById(R.string.C7)
            "CA" -> ResourceUtils.getStringById(R.string.l0)
            else -> name
        }
        mBinding.firstLabel.text = "$name - (+${telCode}) $phoneNumber"

        // The list is built only when the profile check calls back with 0.
        ProfileDialogHelper.checkProfileForActivity(planListVO.profileStatus, planListVO.needSetPhone, this) {
            if (it == 0) {

                val data = mutableListOf<PlanVO2>()
                // Groups by planName in order of first appearance. For names A, B, A the result is
                // two groups, and A holds two beans. Index 0 always starts a group because data is
                // still empty.
                for (i in planListVO.planList.indices) {
                    val item = planListVO.planList[i] as PlanVO
                    if (i != 0) {
                        val group = data.find { p -> p.planName == item.planName }
                        if (group == null) {
                            data.add(convertToPlanGroup(item))
                        } else {
                            group.list.add(convertToPlanBean(item))
                        }
                    } else {
                        data.add(convertToPlanGroup(item))
                    }
                }
                // A single group has its description shown.
                if (data.size == 1) {
                    data[0].showDesc = true
                }
                planAdapter.setData(data)
                headerFooterWrapper.notifyDataSetChanged()
                // Every group holding a selected bean is flagged selected, and a scroll to its
                // index is posted. If several match, the last posted scroll wins.
                for (i in data.indices) {
                    val plan = data[i]
                    for (j in plan.list.indices) {
                        val bean = plan.list[j]
                        if (bean.selected) {
                            plan.selected = true
                            mBinding.recyclerView.post {
                                layoutManager.scrollToPositionWithOffset(i, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * Values missing from the bundle are passed to the presenter as empty strings. The view is
     * attached before the presenter is returned.
     */
    override fun createPresenter(): ManagePlanPresenter {
        val presenter= com.allanex.mvpframework.presenter.ManagePlanPresenter(
            this,
            provideBundle().getString("-_code_-", ""),
            provideBundle().getString("-_type_-", ""),
            provideBundle().getString("-_tel_code_-", ""),
            provideBundle().getString("-_number_-", "")
        )
        presenter.attachView(this)
        return presenter
    }

    /**
     * Result code 265 carries the planChanged flag under "success" back to the caller started with
     * request code 254.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val data = Bundle()
        data.putBoolean("success", planChanged)
        intent.putExtras(data)
        setResult(265, intent)
        super.onBackPressed()
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        // Reloads the plan list each time the screen returns to the foreground.
        presenter?.loadManagePlanList(fullNumber)
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        super.handleError(throwable, returnCode, message)
        // Return codes 300002 and 400001 keep the screen open and show the loading view; any other
        // error closes it.
        if (returnCode == 300002 || returnCode == 400001) {
            showLoading()
        } else {
            finish()
        }
    }

    override fun onPlanListNotified(data: PlanListVO) {
        super.onPlanListNotified(data)
    }

    /**
     * The chosen ChangePlanVO becomes currentPlanId before changePlan is requested with its type
     * as a string.
     */
    override fun onChangePlanList(data: ChangePlanListVo) {
        ChangePlanDialogBuilder(this, data, object : ValueCallback2<ChangePlanVO> {
            override fun onValue(it: ChangePlanVO) {
                currentPlanId = it.planId
                presenter?.changePlan(fullNumber, currentPlanId, it.type.toString())
            }
        }).createDialog().show()
    }

    override fun onSubscribed(data: SubscribeVO) {
        super.onSubscribed(data)
    }

    override fun onChangePlanSuccess(result: ChangePlanSucVO) {
        super.onChangePlanSuccess(result)
        // Set before the hint check, so an empty hint still reports success on back.
        planChanged = true
        LogUtils.w(result)
        val hint = result.planHint
        if (TextUtils.isEmpty(hint)) return

        // Regular expression pattern to match the text within <b></b> tags
        val pattern = "<b>(.*?)</b>"

        // Compile the pattern
        val regex = Pattern.compile(pattern)

        val matcher = regex.matcher(hint)

        val boldList = mutableListOf<String>()

        // Collects the text inside each <b>…</b> pair; the non-greedy group stops at the first
        // closing tag.
        while (matcher.find()) {
            val boldContent = matcher.group(1) // Group 1 corresponds to the text inside <b></b>
            boldList.add(boldContent)
        }
        // Removes the tags so the text offsets match what the dialog shows.
        val spanableTextStrip = hint.replace("<b>", "").replace("</b>", "")
        val spannableString = SpannableString(spanableTextStrip)
        boldList.forEach {
            // Each bold fragment is located by its first occurrence. For "Now <b>Gold</b> plan",
            // the stripped text is "Now Gold plan" and characters 4 to 8 are made bold.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), spanableTextStrip.indexOf(it), spanableTextStrip.indexOf(it) + it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The positive button opens MainActivity with null and then dismisses the dialog.
        CustomDialogBuilder(this)
            .setIcon(ProfileDialogHelper.getEmptyIconRes())
            .setTitle(result.successHint)
            .setMessage(spannableString)
            .setPositiveButton(
                R.string.v9,
                DialogInterface.OnClickListener { dialog, which ->
                    MainActivity.start(
                        this@ChoosePlanActivityWePhoneChange,
                        null
                    )
                    dialog.dismiss()
                }
            ).create().show()
    }

    companion object {
        /**
         * Passes the phone code, number and current plan id under the keys read in initViews, and
         * starts the screen with request code 254 so onBackPressed's result comes back to the
         * caller.
         */
        fun start(activity: BaseActivity, melteRex: MelteRex) {
            LogUtils.w(melteRex)
            activity.startActivityForResult(Intent(activity, ChoosePlanActivityWePhoneChange::class.java).apply {
                val bundle = Bundle()
                bundle.putString("-_tel_code_-", melteRex.telCode)
                bundle.putString("-_number_-", melteRex.phone)
                bundle.putString("-_plan_id_-", melteRex.planId)
                putExtras(bundle)
            }, 254)
        }
    }
}
