/*
 * Binds a phone number row: the number and the monthly rent text, both in colour p, a secondary
 * icon picked by isDeleteIndex, and a click handler on the whole row root; FACTORY inflates a
 * fresh binding for each holder.
 */
package com.allanex.ui.viewHolder

import app.binding.SuperTextBarBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.utils.ProfileDialogHelper
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

class NumberViewHolder2(
    activity: BaseActivity,
    itemView: SuperTextBarBinding,
) : BaseViewHolder<SuperTextBarBinding>(activity, itemView) {

    fun bind(
        number: String,
        monthRent: String,
        type: NumberType,
        clickListener: ViewCallback,
        isDeleteIndex: Boolean,
    ) {
        itemView.apply {
            // A true isDeleteIndex selects ProfileDialogHelper's avatar drawable; false selects
            // its placeholder drawable.
            secondaryButton.setDrawable(if (isDeleteIndex) ProfileDialogHelper.getAvatarDrawable() else ProfileDialogHelper.getPlaceholderDrawable())
            primaryButton.text = number
            messageText.text = monthRent
            // The listener is set on the root view, so a tap anywhere in the row triggers it and
            // receives the root.
            root.setOnClickListener { clickListener.onViewClick(it) }

            primaryButton.setTextColor(ResourceUtils.getColorById(R.color.p))
            messageText.setTextColor(ResourceUtils.getColorById(R.color.p))
        }
    }

    enum class NumberType {
        NewPhoneNumber
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): NumberViewHolder2 {
            val itemView = SuperTextBarBinding.inflate(activity.layoutInflater)
            return NumberViewHolder2(activity, itemView)
        }
    }
}
