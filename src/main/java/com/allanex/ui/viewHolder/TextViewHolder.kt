/*
 * Wraps a TitleBarBinding inflated from the activity's layout inflater without a parent. bindText
 * sets its titleText to the given string, and does nothing when itemView is null.
 */
package com.allanex.ui.viewHolder

import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder

import app.binding.TitleBarBinding

class TextViewHolder(activity: BaseActivity, itemView: TitleBarBinding) : BaseViewHolder<TitleBarBinding>(activity, itemView) {

    companion object factory {
        fun create(activity: BaseActivity): TextViewHolder {
            val titleBarBinding: TitleBarBinding = TitleBarBinding.inflate(activity.layoutInflater)
            return TextViewHolder(activity, titleBarBinding)
        }
    }

    fun bindText(string: String) {
        itemView?.titleText?.text = string
    }
}
