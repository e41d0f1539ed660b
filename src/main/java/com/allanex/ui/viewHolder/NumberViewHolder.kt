/*
 * Renders one selectable number as a styled row. bind writes the number into the toolbar's primary
 * text view, toggles the footer, and applies the selected or unselected colours, stroke,
 * background and drawable. Further styling is passed as lambdas to
 * ProfileDialogHelper.invokeFallback, and taps on the text go to the caller's ViewCallback.
 */
package com.allanex.ui.viewHolder

import android.view.View
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.ViewCallback
import app.binding.ItemDetailBinding

open class NumberViewHolder(
    activity: BaseActivity,
    view: ItemDetailBinding
) : BaseViewHolder<ItemDetailBinding>(activity, view) {

    fun bind(
        number: String,
        isSelected: Boolean,
        isShowTitle: Boolean,
        clickListener: ViewCallback
    ) {
        // Visibility is set in both branches so that a reused row never keeps the footer state of
        // a previous item.
        when(isShowTitle) {
            true -> mItemView.footerText.visibility = View.VISIBLE
            else -> mItemView.footerText.visibility = View.GONE
        }

        val content = mItemView.toolbarBinding.primaryText
        content.text = number
        content.addAdjuster(RippleRevealAdjuster(R.color.v))
        // Each bind replaces the click listener, so taps always reach the callback given in the
        // latest bind.
        content.setOnClickListener { view -> notifyClick(clickListener, view)  }

        // Both branches set the text colour, show state, stroke and background, so switching a
        // reused row between selected and unselected overwrites each of these.
        if (isSelected) {
            content.setTextColor(ResourceUtils.getColorById(R.color.V))
            content.setShowState(true)
            content.setStrokeColor(ResourceUtils.getColorById(R.color.U))
            content.setBackgroundResource(ScreenUtils.getSelectedBackgroundRes())
            content.setDrawable(ResourceUtils.getDrawableById(R.mipmap.f4))
            ProfileDialogHelper.invokeFallback({}, {
                content.setDrawable(ResourceUtils.getDrawableById(R.mipmap.i4))
                content.setStrokeColor(ResourceUtils.getColorById(R.color.Y))
            }, {}, {})
        } else
        {
            content.setTextColor(ResourceUtils.getColorById(R.color.p))
            content.setShowState(false)
            content.setStrokeColor(ResourceUtils.getColorById(R.color.J))
            content.setBackgroundResource(R.color.V)
            ProfileDialogHelper.invokeFallback({}, {
                content.setShowState(true)
                content.setDrawable(ResourceUtils.getDrawableById(R.mipmap.P4))
            }, {}, {})
        }

        // This call comes after both branches, so if its second lambda runs, its text colour
        // replaces whichever colour the branch above chose.
        ProfileDialogHelper.invokeFallback({}, {
            content.setTextColor(ResourceUtils.getColorById(R.color.r))
        }, {}, {})
    }

    private fun notifyClick(clickListener: ViewCallback, view: View) {
        clickListener.onViewClick(view)
    }

    companion object {
        fun create(activity: BaseActivity): NumberViewHolder {
            return NumberViewHolder(activity, ItemDetailBinding.inflate(activity.layoutInflater))
        }
    }
}
