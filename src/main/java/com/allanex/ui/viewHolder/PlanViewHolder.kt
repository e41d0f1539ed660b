/*
 * Binds one plan card: a title, an optional popular badge, a details link, feature lines with
 * icons, and price rows that can be collapsed to one row or expanded to all. Every tap first calls
 * onPositionChosen on the ChoosePlanAdapter.ChoosePlanListener with the adapter position, then the
 * plan-specific callback. bind clears and rebuilds the feature and price containers on each call.
 * addPlanRow inflates one price row per PlanBean, and its visible extras depend on the mode passed
 * in. Selection lives on the PlanVO2 and PlanBean objects, which the details tap may change.
 */
package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.SettingsBinding
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.PlanBean
import com.allanex.been.PlanBriefBean
import com.allanex.been.PlanVO2
import com.allanex.ui.adapter.ChoosePlanAdapter
import com.allanex.utils.ResourceUtils
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class PlanViewHolder(activity: BaseActivity, view: SettingsBinding) : BaseViewHolder<SettingsBinding>(activity, view) {
    companion object creator {
        private var defaultMode = 1

        fun create(activity: BaseActivity): PlanViewHolder {
            return PlanViewHolder(activity, SettingsBinding.inflate(activity.layoutInflater))
        }
    }


    fun bind(planVO2: PlanVO2, listener: ChoosePlanAdapter.ChoosePlanListener, mode: Int) {
        LogUtils.w(planVO2)
        itemView.subtitleView.text = planVO2.planName
        itemView.actionView.text = planVO2.popular
        // Both spans cover the full string, so the whole details text appears bold and underlined.
        val spannableString = SpannableString(ResourceUtils.getStringById(R.string.db))
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        itemView.valueView.text = spannableString
        itemView.valueView.setOnClickListener {
            var planBean: PlanBean? = null
            var hasCurMode = false
            for (planBean2 in planVO2.list) {
                if (planBean2.selected) {
                    planBean = planBean2
                    hasCurMode = true
                    break
                }
            }

            // When nothing is selected, the first plan is marked selected on the model itself, so
            // later binds show it as chosen. This needs a non-empty list, since list[0] is read.
            if (!hasCurMode) {
                planBean = planVO2.list[0]
                planBean!!.selected = true
            }
            // The calls run in this order: position, chosen plan, then the info request with the
            // same plan.
            listener.onPositionChosen(adapterPosition)
            listener.onPlanChosen(planBean!!, planVO2)
            listener.onPlanInfoClicked(planBean, planVO2)
        }
        // Visibility is set both ways so a reused card does not keep an old badge state.
        if (TextUtils.isEmpty(planVO2.popular)) {
            itemView.actionView.visibility = View.GONE
        } else {
            itemView.actionView.visibility = View.VISIBLE
        }
        //填充特性
        itemView.row2.removeAllViews()
        // Builds one feature row per brief item; row2 was emptied just above, so rebinding does
        // not stack duplicates.
        for (planBriefBean in planVO2.planBriefList) {
            val featureView = LayoutInflater.from(activity).inflate(R.layout.j1, itemView.row2, false)
            // Parentheses are stripped for display, and when the text had any, the part after the
            // last hyphen is colored and bold. For "Calls - (Unlimited)" the text becomes "Calls -
            // Unlimited", the hyphen is at index 6, and the spans run from 7 to the end. With no
            // hyphen, lastIndexOf gives -1, so the spans start at 0 and cover everything.
            var briefDetail = planBriefBean.text.replace("(", "").replace(")", "")
            if (planBriefBean.text.contains("(")) {
                val styleSpanBold = SpannableString(briefDetail)
                styleSpanBold.setSpan(ForegroundColorSpan(ResourceUtils.getColorById(R.color.r)),
                        briefDetail.lastIndexOf("-") + 1, briefDetail.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                styleSpanBold.setSpan(StyleSpan(Typeface.BOLD), briefDetail.lastIndexOf("-") + 1, briefDetail.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                (featureView.findViewById<View>(R.id.f8) as TextView).text = styleSpanBold
            } else {
                (featureView.findViewById<View>(R.id.f8) as TextView).text = briefDetail
            }
            // The status icon is resized to a square from one dimension resource, and each feature
            // row gets top padding.
            val statusIcon = featureView.findViewById<ImageView>(R.id.Z2)
            val params = statusIcon.layoutParams
            params.width = ResourceUtils.getDimenPixelSize(R.dimen.C)
            params.height = ResourceUtils.getDimenPixelSize(R.dimen.C)
            statusIcon.layoutParams = params
            val pixel = ResourceUtils.getDimenPixelSize(R.dimen.x)
            featureView.setPadding(0, pixel, 0, 0)
            // Types other than phone, call and sms leave the icon from the layout untouched.
            when (planBriefBean.type) {
                "phone" -> statusIcon.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.U1))
                "call" -> statusIcon.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.N1))
                "sms" -> statusIcon.setImageBitmap(ResourceUtils.getBitmapById(R.mipmap.v1))
            }
            itemView.row2.addView(featureView)
        }
        // The expand toggle appears only when there is more than one plan.
        if (planVO2.list.size > 1) {
            itemView.row4.visibility = View.VISIBLE
        } else {
            itemView.row4.visibility = View.GONE
        }
        itemView.row3.removeAllViews()
        // Collapsed shows a single row: the first selected plan, or the first plan when none is
        // selected. Expanded shows a row for every plan in list order.
        if (!planVO2.showPlanList) {
            var firstChosenPlanBean = planVO2.list.firstOrNull { it.selected }
            if (firstChosenPlanBean == null) {
                firstChosenPlanBean = planVO2.list[0]
            }
            addPlanRow(mode, planVO2, firstChosenPlanBean, firstChosenPlanBean.planSubRentPeriod, listener)
        } else {
            for (planBean in planVO2.list) {
                addPlanRow(mode, planVO2, planBean, planBean.planSubRentPeriod, listener)
            }
        }
        if (planVO2.selected) {
            itemView.row1.background = ResourceUtils.getDrawableById(R.drawable.I)
        } else {
            itemView.row1.background = ResourceUtils.getDrawableById(R.drawable.J)
        }
        itemView.titleView.rotation = if (!planVO2.showPlanList) 180f else 0f
        // Flips showPlanList on the model and notifies the listener; this handler does not rebuild
        // row3, so the rows change only when bind runs again.
        itemView.row4.setOnClickListener { v: View? ->
            planVO2.showPlanList = !planVO2.showPlanList
            itemView.titleView.rotation = if (planVO2.showPlanList) 180f else 0f
            listener.onPositionChosen(adapterPosition)
            listener.onExpandChanged(planVO2.showPlanList)
        }
    }

    /**
     * Inflates one price row into row3 for data, fills rent, discount and a formatted note, styles
     * it by data.selected, and reports taps as a choice of that plan.
     */
    private fun addPlanRow(mode: Int, planVO2: PlanVO2, data: PlanBean, planSubRentPeriod: String, listener: ChoosePlanAdapter.ChoosePlanListener) {
        val planView: View = LayoutInflater.from(activity).inflate(R.layout.q1, itemView.row3, false)
        val planRentTv = planView.findViewById<TextView>(R.id.j5)
        val planDiscountTv = planView.findViewById<TextView>(R.id.Z6)
        val stvCurrentPlan = planView.findViewById<SuperTextView>(R.id.W6)
        val chooseTag = planView.findViewById<SuperTextView>(R.id.l6)
        val planInfoNoteTv = planView.findViewById<TextView>(R.id.O0)

        // Rent and period are joined with no separator, so $9.99 and /month give $9.99/month.
        planRentTv.text = data.planRent + data.planRentPeriod
        planDiscountTv.text = data.discount

        var sb: SpannableString = SpannableString(planSubRentPeriod)

        // Finds the first dollar amount, with or without cents, and puts a space on each side of
        // it, so then$9.99/month becomes then $9.99 /month. Spaces are added even when already
        // present, and a note with no match is shown as given.
        val regex = "\\$\\d+\\.\\d+|\\$\\d+"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(sb)

        if (matcher.find()) {
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            val dollarString = matcher.group()
            val before = sb.subSequence(0, startIndex).toString()
            val after = sb.subSequence(endIndex, sb.length).toString()
            val res = "$before $dollarString $after"
            sb = SpannableString(res)
        }
        planInfoNoteTv.text = sb

        if (data.selected) {
            chooseTag.setDrawable(R.mipmap.w1)
            planView.background = ResourceUtils.getDrawableById(R.drawable.D)
        } else {
            chooseTag.setDrawable(R.drawable.U)
            planView.background = ResourceUtils.getDrawableById(R.drawable.w)
        }
        // adapterPosition is read at tap time, not at bind time.
        planView.setOnClickListener {
            listener.onPositionChosen(adapterPosition)
            listener.onPlanChosen(data, planVO2)
        }
        // Both views are hidden first, so a reused row shows only what this mode allows. A mode
        // equal to PlanPresenter.pendingMode shows a non-empty discount; any other mode shows the
        // current plan tag.
        stvCurrentPlan.visibility = View.GONE
        planDiscountTv.visibility = View.GONE
        if (mode == PlanPresenter.pendingMode) {
            if (TextUtils.isEmpty(data.discount)) {
                planDiscountTv.visibility = View.GONE
            } else {
                planDiscountTv.visibility = View.VISIBLE
                planDiscountTv.text = data.discount
            }
        } else {
            stvCurrentPlan.visibility = View.VISIBLE
            bindCurrentPlan(data, stvCurrentPlan)
        }
        itemView.row3.addView(planView)
    }


    /**
    * 当前计划状态
    */
    private fun bindCurrentPlan(data: PlanBean?, stvCurrentPlan: SuperTextView) {
    }
}
