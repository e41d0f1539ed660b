/*
 * Binds a header row: it sets the title colour through a four-way style choice, attaches a click
 * handler to the list container, and lets callers change the title text separately with setLabel;
 * instances come from the FACTORY companion, which inflates the binding from the activity's layout
 * inflater.
 */
package com.allanex.ui.viewHolder

import app.binding.HeaderBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

class ActionViewHolder(
    activity: BaseActivity,
    itemView: HeaderBinding,
) : BaseViewHolder<HeaderBinding>(activity, itemView) {

    fun bind(clickListener: ViewCallback) {
        fun applyMonochromeStyle() {
            itemView.titleView.setTextColor(ResourceUtils.getColorById(R.color.r))
        }
        fun applyModernStyle() {
            itemView.titleView.setTextColor(ResourceUtils.getColorById(R.color.r))
        }
        fun applyGradientStyle() {
            itemView.titleView.setTextColor(ResourceUtils.getColorById(R.color.r))
        }
        fun applyDefaultStyle() {
            itemView.titleView.setTextColor(ResourceUtils.getColorById(R.color.F))
        }

        // Which of these lambdas runs is decided inside ProfileDialogHelper.invokeFallback; the
        // first three all set colour r, so the title only gets a different colour (F) when the
        // fourth one is used.
        ProfileDialogHelper.invokeFallback(
            { applyMonochromeStyle() },
            { applyModernStyle() },
            { applyGradientStyle() },
            { applyDefaultStyle() },
        )

        itemView.listContainer.setOnClickListener { clickListener.onViewClick(it) }
    }

    fun setLabel(label: String) {
        itemView.titleView.text = label
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): ActionViewHolder {
            val itemView = HeaderBinding.inflate(activity.layoutInflater)
            return ActionViewHolder(activity, itemView)
        }
    }
}
