/*
 * Shows one App as a single styled text item and reports taps through a ValueCallback. The factory
 * inflates the binding, and then bind is called for each position. bind restyles the same text
 * view from the App's history and selection flags and replaces its click listener, so a reused
 * holder does not keep the previous item's look or callback.
 */
package com.allanex.ui.viewHolder

import android.view.View
import app.binding.SimpleTextBinding
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.App
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback

class AppViewHolder(activity: BaseActivity, view: SimpleTextBinding) : BaseViewHolder<SimpleTextBinding>(activity, view) {

    fun bind(app: App, position: Int, onClickCallback: ValueCallback<App>) {
        LogUtils.i("app $app")

        itemView.textView.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        itemView.textView.setShowState(app.isHistory)

        // Both branches set the text color, fill, second show state and drawable tint, so
        // switching the selection on a reused holder overwrites all four.
        if (app.isSelect) {
            itemView.textView.setTextColor(ResourceUtils.getColorById(R.color.V))
            itemView.textView.setSolid(ResourceUtils.getColorById(R.color.r))
            itemView.textView.setShowState2(true)
            itemView.textView.setDrawableTint(ResourceUtils.getColorById(R.color.V))
        } else {
            itemView.textView.setTextColor(ResourceUtils.getColorById(R.color.p))
            itemView.textView.setSolid(ResourceUtils.getColorById(R.color.V))
            itemView.textView.setShowState2(false)
            itemView.textView.setDrawableTint(ResourceUtils.getColorById(R.color.t))
        }

        itemView.textView.text = app.name

        // The lambda captures this bind's app, so a tap always reports the item currently shown.
        itemView.textView.setOnClickListener { v -> onItemClicked(onClickCallback, app, v) }

    }

    private fun onItemClicked(callback: ValueCallback<App>, app: App, v: View) {
        LogUtils.i("OnClickListener")

        callback.onValueSelected(app)
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): AppViewHolder {
            return AppViewHolder(activity, SimpleTextBinding.inflate(activity.layoutInflater))
        }
    }
}
