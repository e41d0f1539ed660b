/*
 * Binds a card for one plan group: a label, one row per plan option with price, period and a
 * badge, and a collapsible description panel whose entries can hold tappable links. bindPlan is
 * the entry point; it builds the rows from planVO2.list, styles selected rows, and fills the panel
 * through bindPlanDescriptions, first with the first plan and then again for each selected plan.
 * Each of those calls clears the panel, so the last selected plan's descriptions are the ones
 * shown. Clicks go out through PlanAdapter.PlanItemListener as onItemClicked with the adapter
 * position and onValue with a plan. The panel's expanded state is read from and written back to
 * planVO2.showDesc, so binding the same object again restores it.
 */
package com.allanex.ui.viewHolder

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.PlanBean
import com.allanex.been.PlanVO2
import com.allanex.ui.activity.WebViewActivity
import com.allanex.ui.adapter.PlanAdapter
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.ClickableSpanMovementMethod as CustomLinkMovementMethod
import com.allanex.widget.TextSizeSpan
import app.binding.ImageCardBinding
import binding.ItemPlanBinding
import java.util.ArrayList
import java.util.HashMap

/**
 * Lets the period text in bindPlan be built by string concatenation without a lint warning.
 */
@SuppressLint("SetTextI18n")
class PlanPresenter(
    activity: BaseActivity,
    view: ImageCardBinding
) : BaseViewHolder<ImageCardBinding>(activity, view) {

    /**
     * Fills row1 with one inflated entry per planDescList element: the title, then the items
     * joined by newlines, with any link keys found in urlDict made clickable.
     */
    private fun bindPlanDescriptions(plan: PlanBean, urlDict: HashMap<String, String>) {

        // Clearing first makes a second call replace the entries instead of stacking them, which
        // bindPlan relies on when it rebinds for the selected plan.
        itemView.row1.removeAllViews()
        for (data in plan.planDescList) {
            // Inflated without a parent; its layout params are supplied when it is added to row1
            // at the end of the loop.
            val layout = LayoutInflater.from(mActivity).inflate(R.layout.item_plan_desc, null)
            val analTitle = layout.findViewById<TextView>(R.id.tv_desc_title)
            val analContent = layout.findViewById<TextView>(R.id.tv_desc_items)
            analTitle.text = data.title

            // A title with no items is drawn at the larger desc_title_text_size and its content
            // view is hidden.
            if (data.items.isEmpty()) {
                analTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimenPixelSize(R.dimen.desc_title_text_size).toFloat()
                )
                analContent.visibility = View.GONE
            } else {
                val items: MutableList<String> = ArrayList()
                val content = StringBuffer()
                for (i in data.items.indices) {
                    if (i != 0) content.append("\n")
                    val value: String = data.items.get(i)
                    // An item reads "text###linkKey###suffix"; a key found in urlDict becomes a link
                    val info = value.split("###").toTypedArray()
                    // When the link key is not in urlDict, only the leading text is kept and any
                    // key and suffix are dropped. Example: items "Fast setup###terms###apply" and
                    // "No fee" with "terms" in urlDict give "Fast setup terms apply\nNo fee", with
                    // "terms" recorded for linking.
                    content.append(info[0])
                    if (info.size > 1) {
                        val key = urlDict.keys.firstOrNull { it == info[1] }
                        if (key != null) {
                            content.append(" ").append(info[1])
                            if (info.size > 2) content.append(" ").append(info[2])
                            items.add(key!!)
                        }
                    }
                }
                // With no linked keys the text is set plainly and no movement method is installed.
                if (items.isEmpty()) {
                    analContent.text = content
                } else {
                    val spannableString =
                        SpannableString(content.toString())
                    for (key in items) {
                        // Finds the key's first occurrence in the joined text; in the example
                        // above "terms" starts at 11, so both spans cover 11 to 16.
                        val startIndex = content.indexOf(key, 0)
                        spannableString.setSpan(
                            UnderlineSpan(),
                            startIndex,
                            startIndex + key.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        val clickSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The lookup cannot miss here, because every key in items was
                                // taken from urlDict.
                                WebViewActivity.startWithLoading(
                                    mActivity,
                                    urlDict[key]!!,
                                    "",
                                    ResourceUtils.getStringById(R.string.plan_link_title),
                                    true
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // Runs after the default drawing state is applied, so the link
                                // keeps that styling but is drawn in the accent color.
                                ds.color = ResourceUtils.getColorById(R.color.accent)
                            }
                        }
                        spannableString.setSpan(
                            clickSpan,
                            startIndex,
                            startIndex + key.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    analContent.text = spannableString
                    // Without a movement method the TextView does not route touches to its
                    // ClickableSpans, so the links would not respond.
                    analContent.movementMethod = CustomLinkMovementMethod.getInstance()
                }
            }
            itemView.row1.addView(
                layout, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Chooses the badge text and colors by priority: current and selected, then next payment and
     * selected, then current, then next payment, then selected, and otherwise hides the badge.
     * Example: not current, with a nextPaymentDate and selected, takes the second branch and shows
     * the formatted date in accent on a selected_text fill.
     */
    private fun bindCurrentPlanState(data: PlanBean, stvCurrentPlan: SuperTextView) {
        if (data.isCurrentPlan && data.selected) {
            // Selected rows invert the colors: accent text on a selected_text fill, instead of
            // selected_text on an accent fill.
            stvCurrentPlan.setTextColor(ResourceUtils.getColorById(R.color.accent))
            stvCurrentPlan.text = ResourceUtils.getStringById(R.string.current_plan)
            stvCurrentPlan.setSolid(ResourceUtils.getColorById(R.color.selected_text))

        } else if (!TextUtils.isEmpty(data.nextPaymentDate) && data.selected) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColorById(R.color.accent))
            stvCurrentPlan.text =
                String.format(ResourceUtils.getStringById(R.string.next_payment_format), data.nextPaymentDate)
            stvCurrentPlan.setSolid(ResourceUtils.getColorById(R.color.selected_text))
        } else if (data.isCurrentPlan) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColorById(R.color.selected_text))
            stvCurrentPlan.text = ResourceUtils.getStringById(R.string.current_plan)
            stvCurrentPlan.setSolid(ResourceUtils.getColorById(R.color.accent))

        } else if (!TextUtils.isEmpty(data.nextPaymentDate)) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColorById(R.color.selected_text))
            stvCurrentPlan.text =
                String.format(ResourceUtils.getStringById(R.string.next_payment_format), data.nextPaymentDate)
            stvCurrentPlan.setSolid(ResourceUtils.getColorById(R.color.next_payment_background))
        } else if (data.selected) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColorById(R.color.selected_text))
            stvCurrentPlan.text = ResourceUtils.getStringById(R.string.selected_plan)
            stvCurrentPlan.setSolid(ResourceUtils.getColorById(R.color.selected_badge_background))
        } else {
            // Only this branch hides the badge; bindPlan makes it visible just before calling this
            // method.
            stvCurrentPlan.visibility = View.GONE
        }
    }

    /**
     * Requires planVO2.list to have at least one entry, since the first plan is read directly for
     * the descriptions and as the fallback value.
     */
    fun bindPlan(planVO2: PlanVO2, listener: PlanAdapter.PlanItemListener, mode: Int) {
        LogUtils.w(planVO2)
        // A tap on the card itself reports a plan only when the group has exactly one; with
        // several, the rows' own listeners handle the choice.
        itemView.root.setOnClickListener(View.OnClickListener {
            planVO2.let {
                if (it.list.size == 1) {
                    listener.onValue(it.list[0])
                }
            }
        })
        bindPlanDescriptions(planVO2.list[0], planVO2.urlDict)
        itemView.llPlanList.removeAllViews()
        for (item in planVO2.list) {
            itemView.labelView.text = planVO2.planName
            // Rounded fill with a 2-pixel stroke in the same color, so the border blends into the
            // fill.
            val labelBackground = GradientDrawable().apply {
                cornerRadius = ResourceUtils.getDimenPixelSize(R.dimen.plan_label_corner_radius).toFloat()
                setColor(ResourceUtils.getColorById(R.color.plan_label_background))
                setStroke(
                    2,
                    ResourceUtils.getColorById(R.color.plan_label_background)
                )
            }
            itemView.row2.background = labelBackground

            // Inflating against llPlanList without attaching gives the row LinearLayout params
            // before it is added below.
            val inflateInto =
                ItemPlanBinding.inflate(mActivity.layoutInflater, itemView.llPlanList, false)
            val customView = inflateInto.root
            val customTvLabel = customView.findViewById<SuperTextView>(R.id.stv_discount)
            val customTvDiscount = customView.findViewById<SuperTextView>(R.id.stv_current_plan)
            val customTvPrice = customView.findViewById<TextView>(R.id.tv_price)
            val customTvPeriod = customView.findViewById<TextView>(R.id.tv_period)
            val customImgCheck = customView.findViewById<SuperTextView>(R.id.stv_check)
            // A null or false selected both fall to the unselected styling.
            if (item.selected == true) {
                inflateInto.contentLayout.background = ResourceUtils.getDrawableById(R.drawable.bg_plan_selected)
                customTvPrice.setTextColor(ResourceUtils.getColorById(R.color.selected_text))
                customTvPeriod.setTextColor(ResourceUtils.getColorById(R.color.selected_text))
                customImgCheck.setDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_plan_checked))

                // Rebinds the description panel to this selected plan, replacing what was bound
                // from the first plan.
                bindPlanDescriptions(item, planVO2.urlDict)
            } else {
                inflateInto.contentLayout.background = ResourceUtils.getDrawableById(R.drawable.bg_plan_unselected)
                customTvPrice.setTextColor(ResourceUtils.getColorById(R.color.unselected_text))
                customTvPeriod.setTextColor(ResourceUtils.getColorById(R.color.unselected_text))
                customImgCheck.setDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_plan_unchecked))
            }
            itemView.llPlanList.addView(customView)
            // A row tap reports the adapter position and then the row's plan.
            customView.setOnClickListener(View.OnClickListener {
                listener.onItemClicked(position())
                item.let {
                    listener.onValue(it)
                }
            })
            customTvPeriod.text = item.planRentPeriod + "\n  " + item.chargeType
            // Both badges start hidden; mode then shows at most one of them.
            customTvDiscount.visibility = View.GONE
            customTvLabel.visibility = View.GONE
            // In pendingMode only the discount label can appear, and only when discount is
            // non-empty; any other mode shows the status badge from bindCurrentPlanState.
            if (mode == pendingMode) {
                if (TextUtils.isEmpty(item.discount)) {
                    customTvLabel.visibility = View.GONE
                } else {
                    customTvLabel.visibility = View.VISIBLE
                    customTvLabel.text = item.discount
                }
            } else {
                customTvDiscount.visibility = View.VISIBLE
                bindCurrentPlanState(item, customTvDiscount)
            }
            val spannableString =
                SpannableString(item.planRent)
            // index splits the integer part from the fraction. For "$12.50", index is 3: "$" is
            // small, "12" is bold at 1.8 times price_text_size, and ".50" is small. Without a dot,
            // index equals the length and the fraction spans are empty.
            val index = if (item.planRent.contains(".")) {
                item.planRent.indexOf(".", 0)
            } else {
                item.planRent.length
            }
            val textSizeSpan0 = StyleSpan(Typeface.NORMAL)
            val textSizeSpan1 = StyleSpan(Typeface.BOLD)
            val textSizeSpan2 = StyleSpan(Typeface.NORMAL)
            spannableString.setSpan(textSizeSpan0, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(textSizeSpan1, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                textSizeSpan2,
                index,
                item.planRent.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                TextSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.price_small_text_size)),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                TextSizeSpan((ResourceUtils.getDimenPixelSize(R.dimen.price_text_size)*1.8).toInt()),
                1,
                index,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                TextSizeSpan(ResourceUtils.getDimenPixelSize(R.dimen.price_small_text_size)),
                index,
                item.planRent.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            customTvPrice.text = spannableString

            // Uses the same 1.8 factor as the integer-part span, measured from
            // price_measure_text_size.
            val textPaint: Paint = TextPaint()
            textPaint.textSize = ResourceUtils.getDimenPixelSize(R.dimen.price_measure_text_size) * 1.8f

            // Fit the price view's height to the bounds of a digit at the enlarged size
            val bounds = Rect()
            ScreenUtils.getTextBounds("8", textPaint, bounds)

            // The row's price height becomes the measured glyph height rather than the TextView's
            // default line height.
            customTvPrice.layoutParams.height = bounds.height()
        }

        // Applies the stored panel state to the freshly bound views.
        if (planVO2.showDesc){
            itemView.cardView.visibility = View.VISIBLE
            itemView.iconView.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_desc_expanded))
        }else{
            itemView.cardView.visibility = View.GONE
            itemView.iconView.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_desc_collapsed))
        }
        // Toggles the panel and saves the new state into planVO2.showDesc; only expanding reports
        // the position through onItemClicked.
        itemView.row4.setOnClickListener(View.OnClickListener {
            if (itemView.cardView.visibility== View.GONE){
                itemView.iconView.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_desc_expanded))
                planVO2.showDesc = true
                itemView.cardView.visibility = View.VISIBLE
                listener.onItemClicked(position())
            }else{
                itemView.iconView.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.ic_desc_collapsed))
                planVO2.showDesc = false
                itemView.cardView.visibility = View.GONE
            }
            // After either toggle, if no plan in the group is selected, the first plan is reported
            // as the value.
            var anySelect = false
            for (toggleItem in planVO2.list) {
                if(toggleItem.selected == true){
                    anySelect = true
                }
            }
            if (!anySelect){
                listener.onValue(planVO2.list[0])
            }
        })
    }

    companion object {
        val pendingMode = 0// 选中套餐
        val activeMode = 1// 已有套餐列表

        /**
         * Inflates the card binding without a parent and wraps it in a new presenter.
         */
        fun createInstance(activity: BaseActivity): PlanPresenter {
            val binding = ImageCardBinding.inflate(activity.layoutInflater)
            return PlanPresenter(activity, binding)
        }
    }
}
