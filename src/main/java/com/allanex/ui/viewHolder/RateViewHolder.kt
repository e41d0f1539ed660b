/*
 * Header row for a rate table. init sets both cells once, each to a localized label followed on a
 * second line by a US$-per-unit suffix built from R.string.na; create inflates the binding from
 * the activity's layoutInflater.
 */
package com.allanex.ui.viewHolder

import app.binding.TextPairBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.utils.ResourceUtils

class RateViewHolder(activity: BaseActivity, view: TextPairBinding) :
    BaseViewHolder<TextPairBinding>(activity, view) {

    init {
        // The labels are set only in init, with no bind step, so they stay fixed for the holder's
        // whole life.
        itemView.textSecond.text = ResourceUtils.getStringById(R.string.lb) + "\n(US$/"+ ResourceUtils.getStringById(R.string.na) +")"
        itemView.textFirst.text = ResourceUtils.getStringById(R.string.n9) + "\n(US$/"+ ResourceUtils.getStringById(R.string.na) +")"

    }

    companion object {
        fun create(activity: BaseActivity): RateViewHolder {
            val binding = TextPairBinding.inflate(activity.layoutInflater)
            return RateViewHolder(activity, binding)
        }
    }

}
