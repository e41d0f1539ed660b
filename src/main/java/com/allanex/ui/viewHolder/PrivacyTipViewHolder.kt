/*
 * Binds a privacy row: an optional tip text that can hold clickable spans, and a check view whose
 * state comes from checkedPrivacy and whose taps go to a ViewCallback.
 */
package com.allanex.ui.viewHolder

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import app.binding.TitleBarBinding2
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.utils.FormatUtils
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

class PrivacyTipViewHolder(activity: BaseActivity, view: TitleBarBinding2) : BaseViewHolder<TitleBarBinding2>(activity, view) {

    companion object creator {
        fun create(activity: BaseActivity): PrivacyTipViewHolder {
            return PrivacyTipViewHolder(activity, TitleBarBinding2.inflate(activity.layoutInflater))
        }
    }

    fun bind(clickListener: ViewCallback, tip: SpannableString, tipGravity: Int, checkedPrivacy: Int) {
        itemView.subtitleText.gravity = tipGravity
        // Only left gravity gets horizontal padding from the dimension resource; every other
        // gravity resets padding to zero so a reused row does not keep it.
        if (tipGravity == Gravity.LEFT) {
            itemView.subtitleText.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.x), 0, ResourceUtils.getDimenPixelSize(R.dimen.x), 0)
        } else {
            itemView.subtitleText.setPadding(0, 0, 0, 0)
        }
        // An empty tip hides the text view; otherwise LinkMovementMethod lets clickable spans
        // inside the tip respond to taps.
        if (FormatUtils.isEmptyText(tip)) {
            itemView.subtitleText.visibility = View.GONE
        } else {
            itemView.subtitleText.visibility = View.VISIBLE
            itemView.subtitleText.text = tip
            itemView.subtitleText.movementMethod = LinkMovementMethod.getInstance()
        }
        // -1 hides the privacy check, 0 shows it unchecked, anything else checked
        when (checkedPrivacy) {
            -1 -> {
                itemView.titleText.visibility = View.GONE
            }
            else -> {
                itemView.titleText.visibility = View.VISIBLE
                if (checkedPrivacy == 0) {
                    itemView.titleText.setDrawable(R.drawable.U)
                } else {
                    // The checked state swaps in a different drawable and tints it with a color
                    // resource.
                    itemView.titleText.setDrawable(R.mipmap.h4)
                    itemView.titleText.setDrawableTint(ResourceUtils.getColorById(R.color.r))
                }
                // The click listener is attached only when the check view is shown.
                itemView.titleText.setOnClickListener { clickListener.onViewClick(it) }
            }
        }
    }
}
