/*
 * Shows one text label in a list row and passes taps on it to a ViewCallback; create inflates the
 * binding, and bind sets the text and the listener.
 */
package com.allanex.ui.viewHolder

import app.binding.ActionSuperTextBinding
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.widget.ViewCallback

class ActionButtonViewHolder(activity: BaseActivity, view: ActionSuperTextBinding) : BaseViewHolder<ActionSuperTextBinding>(activity, view) {


    companion object Factory {
        fun create(activity: BaseActivity): ActionButtonViewHolder {
            return ActionButtonViewHolder(activity, ActionSuperTextBinding.inflate(activity.layoutInflater))
        }
    }

    fun bind(s: String, clickListener: ViewCallback) {
        itemView.superText.text = s
        // A new listener replaces the old one, so a reused row reports taps only to the latest
        // callback.
        itemView.superText.setOnClickListener {
            clickListener.onViewClick(it)
        }
    }
}
