/*
 * Holds a list row that always shows the fixed K3 image. create inflates the binding with the
 * parent's layout params without attaching it, and init sets the icon once per holder rather than
 * on every bind.
 */
package com.allanex.ui.viewHolder

import android.view.ViewGroup
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import app.binding.IconTextBinding2

class ImageViewHolder(
        activity: BaseActivity,
        itemView: IconTextBinding2
) : BaseViewHolder<IconTextBinding2>(activity, itemView) {

    init {
        itemView.icon.setImageResource(R.mipmap.K3)
    }

    companion object FACTORY {

        fun create(activity: BaseActivity, parent: ViewGroup): ImageViewHolder {
            val view = activity.layoutInflater.let {
                IconTextBinding2.inflate(it, parent, false)
            }
            return ImageViewHolder(activity, view)
        }
    }
}
