/*
 * Holds one text row used as a title; bindTitle sets its text.
 */
package com.allanex.ui.viewHolder

import android.view.ViewGroup
import app.binding.LinearMyTextBinding
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder

class TitleViewHolder(activity: BaseActivity, view: LinearMyTextBinding) : BaseViewHolder<LinearMyTextBinding>(activity, view) {

    fun bindTitle(string: String) {
        itemView.myText.text = string
    }

    companion object FACTORY {
        fun create(activity: BaseActivity, parent: ViewGroup): TitleViewHolder {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to the caller.
            return TitleViewHolder(activity, LinearMyTextBinding.inflate(activity.layoutInflater, parent, false))
        }
    }
}
