/*
 * Shows the plans available to one phone number, lets the user pick one and walks the change
 * through confirmation dialogs. `launch` puts the tel code, number and current plan id into the
 * bundle. `createPresenter` and `initViews` read them back, and `initViews` also builds the list
 * and the header wrapper. The presenter's list callbacks turn each `PlanVO` into a `PlanBean` and
 * group the beans by plan name into `PlanVO2` rows for `planAdapter`. The confirm button opens
 * `showPlanDialog`, whose positive button calls `preChangePlan`; a plan picked in
 * `showChangePlanDialog` goes to `changePlan`, and `onChangePlanSuccess` records `paymentSuccess`,
 * which `onBackPressed` returns to the caller.
 */
package com.allanex.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.binding.ConfirmListBinding
import app.binding.ToolbarHeaderBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.ChangePlanListVo
import com.allanex.been.ChangePlanSucVO
import com.allanex.been.ChangePlanVO
import com.allanex.been.PlanBean
import com.allanex.been.PlanDesc
import com.allanex.been.PlanListVO
import com.allanex.been.PlanVO
import com.allanex.been.PlanVO2
import com.allanex.been.SubscribeVO
import com.allanex.been.MelteRex
import com.allanex.init.PingMeApplication
import com.allanex.mvpframework.presenter.ManagePlanPresenter
import com.allanex.ui.adapter.PlanAdapter
import com.allanex.ui.viewHolder.PlanPresenter
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.FormatUtils
import com.allanex.widget.WrapContentLinearLayoutManager
import com.allanex.widget.customDialogBuilder.ChangePlanDialogBuilder
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.MessageDialogBuilder
import com.allanex.widget.ValueCallback2
import wrapper.HeaderAndFooterWrapper
import mvpview.ChangePlanView
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

class ChoosePlanActivityChange : BaseMvpActivity<ManagePlanPresenter, ConfirmListBinding>(), ChangePlanView {

    /**
     * Assigned only in `initViews`. The adapter callbacks and both list callbacks call
     * `notifyDataSetChanged` on it, so none of them may run before `initViews`.
     */
    private lateinit var mHeaderAndFooterWrapper: HeaderAndFooterWrapper<Any>
    /**
     * Built when the activity is constructed, in `PlanPresenter.activeMode`. Selection changes
     * notify the wrapper rather than the adapter, because the wrapper is what the RecyclerView is
     * attached to.
     */
    private val planAdapter = PlanAdapter(this, object : PlanAdapter.PlanSmoothScrollListener {
        override fun onValue(it: Int) {
            // Posting defers the scroll until the RecyclerView has handled its pending layout.
            mBinding.recyclerView.post { scrollToIndex(it) }
        }

        override fun onPlanSelected(it: PlanBean) {
            mHeaderAndFooterWrapper.notifyDataSetChanged()
        }
    }, PlanPresenter.activeMode)

    /**
     * Set only by `onChangePlanSuccess` and handed back under "success" in `onBackPressed`.
     */
    private var paymentSuccess = false
    private lateinit var mLayoutManager: WrapContentLinearLayoutManager
    /**
     * Read from the bundle in `initViews` and compared in `toPlanBean` to pre-select the current
     * plan. `showChangePlanDialog` overwrites it with the newly chosen plan id.
     */
    private var currentPlanId = ""
    /**
     * Tel code and number concatenated. Only `showChangePlanDialog` reads this field; the other
     * methods rebuild the same string from the bundle.
     */
    private var phoneNumber = ""
    private lateinit var mToolbarMainTitleBar: ToolbarHeaderBinding

    /**
     * An offset of 0 puts the row at the top edge of the list.
     */
    private fun scrollToIndex(index: Int) {
        mLayoutManager.scrollToPositionWithOffset(index, 0)
    }

    /**
     * Copies the fields one by one. `selected` and `isCurrentPlan` are set only when `planId`
     * equals `currentPlanId`; otherwise they keep their `PlanBean` defaults. For example, with
     * `currentPlanId` "A" and plans A and B, only A starts selected.
     */
    private fun PlanVO.toPlanBean(): PlanBean {
        val planNew = PlanBean().apply {
            planId = this@toPlanBean.planId
            if (planId == currentPlanId) {
                this.selected = true
                this.isCurrentPlan = true
            }
            chargeType = this@toPlanBean.chargeType
            planRent = this@toPlanBean.planRent
            planRentPeriod = this@toPlanBean.planRentPeriod
            discount = this@toPlanBean.discount
            planDescList = this@toPlanBean.planDescList
            nextPaymentDate = this@toPlanBean.nextPaymentDate
        }
        return planNew
    }

    /**
     * Starts a new group from one plan, taking its `urlDict` and `planName`, with that plan's bean
     * as the group's first entry. The grouping loops append same-named plans to it later.
     */
    private fun PlanVO.toPlanVO2():PlanVO2{
        val vo = PlanVO2().apply {
            this.urlDict = this@toPlanVO2.urlDict
            planName = this@toPlanVO2.planName
            this.list.add(this@toPlanVO2.toPlanBean())
        }
        return vo
    }

    /**
     * Builds the confirmation text from the selected group's chosen bean and shows it in a
     * two-button dialog. Each description item is split on "###": part 0 is plain text, part 1 is
     * a link key, and part 2 is text that follows the link.
     */
    @Suppress("UNCHECKED_CAST")
    private fun showPlanDialog(it: View)
    {
        val vo: PlanVO2 = planAdapter.getSelectedPlan()
        val dict = vo.urlDict
        var bean = PlanBean()
        // Keeps the last selected bean in the group. If none is selected, `bean` stays a fresh
        // `PlanBean`.
        for (plan in vo.list) {
            if (plan.selected) {
                bean = plan
            }
        }
        // Only the last description entry is used. The list must hold at least one entry, since an
        // empty one gives index -1.
        val desc: PlanDesc = bean.planDescList.get(bean.planDescList.size - 1) as PlanDesc
        val message = StringBuffer()
        val links: MutableList<String?> = ArrayList()
        // Example: items "Pay now" and "Note###Terms###apply", with "Terms" a key of `dict`, give
        // "Pay now\n\nNote Terms apply" and links ["Terms"]. If part 1 is not a key of `dict`,
        // only part 0 is kept.
        for (m in 0 until desc.items.size) {
            if (m != 0) {
                message.append("\n\n")
            }
            val item = desc.items[m].split("###")
            message.append(item[0])
            if (item.size > 1) {
                for (link in dict.keys) {
                    if (link == item[1]) {
                        message.append(" ").append(item[1])
                        if (item.size > 2) {
                            message.append(" ").append(item[2])
                        }
                        links.add(link)
                        break
                    }
                }
            }
        }

        var newMessage = SpannableString(message.toString())
        // Matches a dollar sign followed by digits, optionally followed by a dot and more digits.
        // Because `find` is called once, only the first amount is handled.
        val pattern = Pattern.compile("\\$\\d+\\.\\d+|\\$\\d+")
        val matcher = pattern.matcher(newMessage)
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val amount = matcher.group()
            val formattedAmount = amount
            val prefix = newMessage.subSequence(0, start).toString()
            val suffix = newMessage.subSequence(end, newMessage.length).toString()

            // Rebuilds the text with a space on each side of the amount and bolds it. For example,
            // "Pay $9.99/mo" becomes "Pay  $9.99 /mo". `indexOf` finds the amount itself, since it
            // is the first match in the text.
            val modifiedMessage = "$prefix $formattedAmount $suffix"
            val spannableUrl = SpannableString(modifiedMessage)
            spannableUrl.setSpan(
                StyleSpan(Typeface.BOLD),
                spannableUrl.indexOf(formattedAmount),
                spannableUrl.indexOf(formattedAmount) + formattedAmount.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            newMessage = spannableUrl
        }

        // This branch passes the plain `message` string, so the bold amount only reaches the
        // dialog in the `else` branch.
        if (links.isEmpty()) {
            val dialog: MessageDialogBuilder = MessageDialogBuilder(this)
                .setTitle(desc.title)
                .setGravity(Gravity.LEFT)
                .setMessageText(message.toString())
                .setNegativeButton(R.string.S8, null)
                .setPositiveButton(
                    R.string.ya
                ) { dialog: DialogInterface, _: Int -> this.confirmPlanChange(vo, dialog) }
            dialog.create().show()
        } else {
            // `indexOf` places each span on the first occurrence of the key in the text, so a key
            // that appears twice is styled only once.
            for (link in links) {
                val start1 = newMessage.indexOf(link!!)
                newMessage.setSpan(UnderlineSpan(), start1, start1 + link.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                newMessage.setSpan(ExternalLinkSpan(this, dict, link), start1, start1 + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val dialog: MessageDialogBuilder = MessageDialogBuilder(this)
                .setTitle(desc.title)
                .setGravity(Gravity.LEFT)
                .setMessage(newMessage)
                .setNegativeButton(R.string.S8, null)
                .setPositiveButton(
                    R.string.ya
                ) { dialog: DialogInterface, _: Int -> this.confirmPlanChange(vo, dialog) }
            dialog.create().show()
        }
    }

    /**
     * Sends `preChangePlan` once for each selected bean in the group, using tel code plus number
     * and the bean's `planId`, and dismisses the dialog each time.
     */
    private fun confirmPlanChange(vo: PlanVO2, dialog: DialogInterface) {
        for (plan in vo.list) {
            if (plan.selected) {
                presenter?.preChangePlan(provideBundle().getString("-_tel_code_-", "") + provideBundle().getString("-_number_-", ""),
                    plan.planId)
                dialog.dismiss()
            }

        }

    }
    override fun setupClickListeners() {
        super.setupClickListeners()
    }

    /**
     * Span for one link key. Clicking it opens the URL that `map` holds for the key; the key came
     * from `map.keys` in `showPlanDialog`, so the lookup finds it. Drawing keeps the default
     * clickable style and then overrides the colour.
     */
    private class ExternalLinkSpan(val change: ChoosePlanActivityChange, val map: HashMap<String, String>, val link: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            WebViewActivity.start(this@ExternalLinkSpan.change, map[link]!!, "", ResourceUtils.getStringById(R.string.sa))
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ResourceUtils.getColorById(R.color.r)
        }
    }

    /**
     * A `profileStatus` other than -1 or 2 blocks the list. A guest with status 0 gets a dialog
     * whose positive button opens `RegisterActivity`; any other guest is sent there directly. A
     * non-guest with status 0 or 100 gets a dialog leading to `UpdateYourProfileActivity`, and
     * status 1 gets a one-button dialog. Any other status shows nothing and leaves the list
     * unchanged.
     */
    override fun showPlanList(it: PlanListVO) {
        LogUtils.w(it)
        if (it.profileStatus != -1 && it.profileStatus != 2) {
            if (PingMeApplication.instance.userSessionManager.isGuest() && it.profileStatus == 0) {
                CustomDialogBuilder(this)
                    .setIcon(ProfileDialogHelper.getDefaultIconRes())
                    .setTitle(ResourceUtils.getStringById(R.string.L7))
                    .setMessage(String.format(ResourceUtils.getStringById(R.string.b5), ResourceUtils.getStringById(R.string.K8)))
                    .setNegativeButton(R.string.H2
                    ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .setPositiveButton(R.string.J7
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        RegisterActivity.start(this, ResourceUtils.getStringById(R.string.sa))
                    }
                    .create().show()
            } else if (PingMeApplication.instance.userSessionManager.isGuest()) {
                RegisterActivity.start(this, ResourceUtils.getStringById(R.string.sa))
            } else if (it.profileStatus == 0) {
                CustomDialogBuilder(this)
                    .setIcon(ProfileDialogHelper.getDefaultIconRes())
                    .setTitle(ResourceUtils.getStringById(R.string.L7))
                    .setMessage(String.format(ResourceUtils.getStringById(R.string.b5), ResourceUtils.getStringById(R.string.K8)))
                    .setNegativeButton(R.string.H2
                    ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .setPositiveButton(R.string.J7
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        UpdateYourProfileActivity.startFromActivity(this)
                    }
                    .create().show()
            } else if (it.profileStatus == 1) {
                CustomDialogBuilder(this).setIcon(ProfileDialogHelper.getWarningIconRes())
                    .setTitle(ResourceUtils.getStringById(R.string.r8))
                    .setMessage(ResourceUtils.getStringById(R.string.v8))
                    .setPositiveButton(R.string.v9
                    ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .create().show()
            } else if (it.profileStatus == 100) {
                CustomDialogBuilder(this).setIcon(ProfileDialogHelper.getWarningIconRes())
                    .setTitle(ResourceUtils.getStringById(R.string.t8))
                    .setMessage(ResourceUtils.getStringById(R.string.u8))
                    .setNegativeButton(R.string.H2
                    ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .setPositiveButton(R.string.J7
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        UpdateYourProfileActivity.startFromActivity(
                            this
                        )
                    }
                    .create()
                    .show()
            }
        } else {
            // Each plan joins the first group with an equal `planName`, or starts a new group.
            // Groups keep the order in which their names first appear. For example, names Basic,
            // Pro, Basic give two groups: Basic with two beans and Pro with one.
            val list: MutableList<PlanVO2> = ArrayList()
            for (i in 0 until it.planList.size) {
                val vo = it.planList[i] as PlanVO
                if (i != 0) {
                    var consumeFlag = false
                    val iterator: Iterator<PlanVO2> = list.iterator()
                    while (iterator.hasNext()) {
                        val vo2: PlanVO2 = iterator.next()
                        if (vo.planName == vo2.planName) {
                            vo2.list.add(vo.toPlanBean())
                            consumeFlag = true
                            break
                        }
                    }
                    if (!consumeFlag) {
                        list.add(vo.toPlanVO2())
                    }
                } else {
                    list.add(vo.toPlanVO2())
                }
            }
            // When there is only one group, its description is shown expanded.
            if (list.size == 1) {
                list[0].showDesc = true
            }
            LogUtils.w(list)
            planAdapter.setData(list)
            mHeaderAndFooterWrapper.notifyDataSetChanged()
            // Posts one scroll for each selected bean. Posted tasks run in order, so the last
            // group holding a selected bean ends up on top.
            for (i in 0 until list.size) {
                val vo: PlanVO2 = list[i]
                for (bean in vo.list) {
                    if (bean.selected) {
                        mBinding.recyclerView.post {
                            mLayoutManager.scrollToPositionWithOffset(i, 0)
                        }
                    }
                }
            }
        }

    }

    /**
     * Must run before any list callback: it reads `currentPlanId`, which `toPlanBean` depends on,
     * and creates `mLayoutManager` and `mHeaderAndFooterWrapper`.
     */
    override fun initViews() {
        super.initViews()
        backButton?.text = ResourceUtils.getStringById(R.string.sa)
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.menuButton.visibility = View.VISIBLE
        mToolbarMainTitleBar.menuButton.text = ResourceUtils.getStringById(R.string.v0)
        mBinding.confirmButton.visibility = View.VISIBLE
        mBinding.confirmButton.setButtonText(ResourceUtils.getStringById(R.string.ya))
        mBinding.confirmButton.setButtonEnabled(true)
        currentPlanId = provideBundle().getString("-_plan_id_-", "")
        phoneNumber = provideBundle().getString("-_tel_code_-", "") + provideBundle().getString("-_number_-", "")
        // The privacy and terms spans are placed with `indexOf`, so the formatted tip text must
        // contain both strings. A missing one gives -1 as the span start.
        val tipsString = String.format(ResourceUtils.getStringById(R.string.O8), DefaultTextHolder.getDefaultMessage())

        val spannableString = SpannableString(tipsString)
        val privacyText = ResourceUtils.getStringById(R.string.Ra)
        val termsText = ResourceUtils.getStringById(R.string.Z8)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWithLoading(
                    this@ChoosePlanActivityChange,
                    FormatUtils.getPrivacyLink(),
                    ResourceUtils.getStringById(R.string.X4),
                    ResourceUtils.getStringById(R.string.sa),
                    true
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // `ProfileDialogHelper.invokeFallback` decides which of the four colour setters
                // runs.
                ProfileDialogHelper.invokeFallback(
                    { ds.color = ResourceUtils.getColorById(R.color.h) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) },
                    { ds.color = ResourceUtils.getColorById(R.color.r) }
                )
            }
        }, tipsString.indexOf(privacyText), tipsString.indexOf(privacyText) + privacyText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWithLoading(
                    this@ChoosePlanActivityChange,
                    FormatUtils.getTermsUrl(),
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
        }, tipsString.indexOf(termsText), tipsString.indexOf(termsText) + termsText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mBinding.confirmButton.setTips(spannableString)
        // The confirm button is always enabled, so `showPlanDialog` relies on the adapter having a
        // selected group.
        mBinding.confirmButton.setOnClickListener {
            showPlanDialog(it)
        }
        // Assigned before the adapter is attached, because the scroll callbacks use this manager.
        mLayoutManager = WrapContentLinearLayoutManager(this)
        mBinding.recyclerView.layoutManager = mLayoutManager
        mBinding.recyclerView.setHasFixedSize(true) // 如果RecyclerView的尺寸不会改变，设置为true可以提高性能
        mHeaderAndFooterWrapper = HeaderAndFooterWrapper(planAdapter)
        // Inflated with a null parent and added as the wrapper's header view.
        val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.h0, null)
        mHeaderAndFooterWrapper.addHeaderView(view)
        mBinding.recyclerView.adapter = mHeaderAndFooterWrapper
    }

    override fun onSubscribeResult(result: SubscribeVO) {
        //no need
    }

    /**
     * Reads four bundle keys. `launch` puts neither "-_code_-" nor "-_type_-", so when the
     * activity is started through it, region and type are empty strings.
     */
    override fun createPresenter(): ManagePlanPresenter {
        val region = provideBundle().getString("-_code_-", "")
        val type = provideBundle().getString("-_type_-", "")
        val areaCode = provideBundle().getString("-_tel_code_-", "")
        val number = provideBundle().getString("-_number_-", "")
        val presenter: ManagePlanPresenter = ManagePlanPresenter(this, region, type, areaCode, number)
        presenter.attachView(this)
        return presenter

    }

    override fun createBinding(layoutInflater: LayoutInflater): ConfirmListBinding {
        return ConfirmListBinding.inflate(layoutInflater)
    }

    /**
     * `paymentSuccess` is set before the hint check, so it becomes true even when no dialog is
     * shown.
     */
    override fun onChangePlanSuccess(it: ChangePlanSucVO) {
        super<ChangePlanView>.onChangePlanSuccess(it)
        this.paymentSuccess = true
        LogUtils.w(it)
        val planHint = it.planHint
        if (TextUtils.isEmpty(planHint)) {
            return
        }
        val boldStart = "<b>"
        val boldEnd = "</b>"

        // Collects the text inside each `<b>`…`</b>` pair, then strips the tags. For example,
        // "Line <b>X</b> moved" becomes "Line X moved", with "X" bolded.
        val pattern = Pattern.compile("$boldStart(.*?)$boldEnd")
        val matcher = pattern.matcher(planHint)

        val phoneList = mutableListOf<String>()

        while (matcher.find()) {
            val group: String = matcher.group(1)
            phoneList.add(group)
        }

        // The `!!` holds because an empty or null hint returned above.
        val all = planHint!!.replace(boldStart, "").replace(boldEnd, "")
        val content = SpannableString(all)
        // Uses the first occurrence of the key, so repeated bold text is bolded only at its first
        // place.
        fun makeBold(key: String) {
            content.setSpan(
                StyleSpan(Typeface.BOLD),
                all.indexOf(key),
                all.indexOf(key) + key.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        for (s in phoneList) {
            makeBold(s)
        }
        CustomDialogBuilder(this)
            .setIcon(ProfileDialogHelper.getEmptyIconRes())
            .setTitle(it.successHint)
            .setSpannedMessage(content)
            .setPositiveButton(R.string.v9) { dialog: DialogInterface, _: Int ->
                openMainAfterSuccess(this)
                dialog.dismiss()
            }.create().show()
    }

    private fun openMainAfterSuccess(change: ChoosePlanActivityChange) {
        MainActivity.start(change, null)
    }

    /**
     * Reloads the plan list for tel code plus number each time the app returns to the foreground.
     */
    override fun onReturnToForeground() {
        super.onReturnToForeground()
        val number = provideBundle().getString("-_tel_code_-", "") + provideBundle().getString("-_number_-", "")
        presenter?.loadManagePlanList(number)
    }

    /**
     * Groups plans the same way as `showPlanList`, but with no profile checks and no scroll to the
     * selected plan.
     */
    override fun onPlanListReceived(it: PlanListVO) {
        LogUtils.w(it)
        val list: MutableList<PlanVO2> = ArrayList()
        for (i in 0 until it.planList.size) {
            val vo = it.planList[i] as PlanVO
            if (i != 0) {
                var consumeFlag = false
                val iterator: Iterator<PlanVO2> = list.iterator()
                while (iterator.hasNext()) {
                    val vo2: PlanVO2 = iterator.next()
                    if (vo.planName == vo2.planName) {
                        vo2.list.add(vo.toPlanBean())
                        consumeFlag = true
                        break
                    }
                }
                if (!consumeFlag) {
                    list.add(vo.toPlanVO2())
                }
            } else {
                list.add(vo.toPlanVO2())
            }
        }

        if (list.size == 1) {
            list[0].showDesc = true
        }
        LogUtils.w(list)
        planAdapter.setData(list)
        mHeaderAndFooterWrapper.notifyDataSetChanged()
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    companion object {

        /**
         * Only the tel code, number and plan id are passed, and the activity is started with
         * request code 254.
         */
        fun launch(activity: BaseActivity, phone: MelteRex) {
            LogUtils.w(phone)
            val intent = Intent(activity, ChoosePlanActivityChange::class.java)
            val bundle = Bundle()
            bundle.putString("-_tel_code_-", phone.telCode)
            bundle.putString("-_number_-", phone.phone)
            bundle.putString("-_plan_id_-", phone.planId)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Returns result code 265, with "success" carrying `paymentSuccess`, before the default back
     * handling runs.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("success", this.paymentSuccess)
        intent.putExtras(bundle)
        setResult(265, intent)
        super.onBackPressed()
    }

    /**
     * For return codes 300002 and 400001, shows loading and keeps the screen open; any other code
     * finishes the activity.
     */
    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        super.handleError(throwable, returnCode, message)
        when(returnCode){
            300002, 400001 -> {
                showLoading()
            }
            else ->{
                finish()
            }
        }
    }

    /**
     * The callback sets `currentPlanId` to the chosen plan's id first, then calls `changePlan`
     * with the phone number, that id and the plan type as a string.
     */
    override fun showChangePlanDialog(vo: ChangePlanListVo) {
        val dialogBuilder = ChangePlanDialogBuilder(this, vo, object : ValueCallback2<ChangePlanVO> {
            override fun onValue(it: ChangePlanVO) {
                currentPlanId = it.planId
               presenter?.changePlan(phoneNumber, currentPlanId, it.type.toString())
            }
        })
        dialogBuilder.createDialog().show()
    }
}
