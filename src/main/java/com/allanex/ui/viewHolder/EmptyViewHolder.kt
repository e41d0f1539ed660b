/*
 * Holds an inflated RelativeLayoutBinding and has no bind method, so it serves as a placeholder
 * row. The companion create inflates it from the activity's layout inflater without a parent.
 */
package com.allanex.ui.viewHolder

import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder

import app.binding.RelativeLayoutBinding

class EmptyViewHolder(activity: BaseActivity, view: RelativeLayoutBinding) : BaseViewHolder<RelativeLayoutBinding>(activity, view) {
    companion object Factory {
        fun create(activity: BaseActivity): EmptyViewHolder {
            val relativeLayoutBinding: RelativeLayoutBinding = RelativeLayoutBinding.inflate(activity.getLayoutInflater())
            return EmptyViewHolder(activity, relativeLayoutBinding)
        }
    }
}
