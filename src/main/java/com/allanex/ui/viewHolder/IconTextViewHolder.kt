/*
 * Shows a text label with an optional icon in a list row. Callers create the holder through the
 * companion, which inflates IconTextBinding3 against the parent without attaching it. They then
 * call one of three bind methods. An icon id of -1 hides the image view, and any other id is set
 * as its background.
 */
package com.allanex.ui.viewHolder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.utils.ResourceUtils

import app.binding.IconTextBinding3

class IconTextViewHolder(activity: BaseActivity, view: IconTextBinding3) : BaseViewHolder<IconTextBinding3>(activity, view) {
    companion object FACTORY {
        /**
         * Exposes the companion object itself as factory, so callers can write
         * IconTextViewHolder.factory.create(...).
         */
        val factory: FACTORY get() = this
        fun create(activity: BaseActivity, parent: ViewGroup): IconTextViewHolder {
            val fileBinding: IconTextBinding3 = IconTextBinding3.inflate(activity.layoutInflater, parent, false)
            return IconTextViewHolder(activity, fileBinding)
        }
    }

    fun bindText(string: String) {
        bindTextWithIcon(string, -1)
    }

    fun bindTextWithIcon(string: String, srcId: Int) {
        itemView?.labelView?.text = string
        if (srcId == -1) {
            itemView?.imageView?.visibility = View.GONE
        } else {
            itemView?.imageView?.visibility = View.VISIBLE
            itemView?.imageView?.setBackgroundResource(srcId)
        }
    }

    /**
     * Works like bindTextWithIcon but also makes the icon square. bigSrc picks dimen F, otherwise
     * dimen A, and the pixel size is used as both width and height.
     */
    fun bindTextWithSizedIcon(string: String, srcId: Int, bigSrc: Boolean) {
        itemView?.labelView?.text = string
        if (srcId == -1) {
            itemView?.imageView?.visibility = View.GONE
        } else {
            itemView?.imageView?.visibility = View.VISIBLE
            itemView?.imageView?.setBackgroundResource(srcId)
            var px: Int
            if (bigSrc) {
                px =  R.dimen.F
            } else {
                px =  R.dimen.A
            }
            val size = ResourceUtils.getDimenPixelSize(px)
            // The image view's existing layout params are cast to LinearLayout.LayoutParams, so
            // the view must sit in a LinearLayout. The params are edited and then reassigned so
            // the view lays itself out again.
            val layoutParams: LinearLayout.LayoutParams = itemView?.imageView?.layoutParams as LinearLayout.LayoutParams
            layoutParams.apply {
                width = size
                height = size
                gravity = 17
            }
            itemView?.imageView?.layoutParams = layoutParams
        }
    }
}
