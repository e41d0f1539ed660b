/*
 * Binds an icon-and-text button row with a divider and an optional spacer. The two shorter bind
 * methods only resolve the title string or pass a null trailing drawable, so all the work ends in
 * bindIconText. That method sets the leading icon, sizes and places a trailing drawable, adds a
 * ripple adjuster and forwards clicks to the callback.
 */
package com.allanex.ui.viewHolder

import android.graphics.drawable.Drawable
import android.view.View
import app.binding.DividerButtonBinding
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.ui.adapter.RippleRevealAdjuster
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ViewCallback

class IconTextViewHolder2(
    activity: BaseActivity,
    itemView: DividerButtonBinding,
) : BaseViewHolder<DividerButtonBinding>(activity, itemView) {

    fun bind(icon: Int, title: Int, isShowSpace: Boolean, clickListener: ViewCallback) {
        bindIconTextNoDrawable(icon, ResourceUtils.getStringById(title), isShowSpace, clickListener)
    }

    fun bindIconTextNoDrawable(icon: Int, title: String, isShowSpace: Boolean, clickListener: ViewCallback) {
        bindIconText(icon, title, isShowSpace, null, clickListener)
    }

    fun bindIconText(
        icon: Int,
        title: String,
        isShowSpace: Boolean,
        drawable: Drawable?,
        clickListener: ViewCallback,
    ) {
        itemView.divider.visibility = View.VISIBLE
        // GONE rather than INVISIBLE, so a hidden spacer takes no room in the layout.
        itemView.row.visibility = if (isShowSpace) View.VISIBLE else View.GONE
        itemView.buttonView.text = title
        itemView.buttonView.setDrawable(ResourceUtils.getDrawableById(icon))

        // Without a caller drawable the row falls back to mipmap l at a square size of C by C with
        // right padding C; a supplied drawable is sized p wide by G high with right padding r
        // instead. Left padding q is the same in both cases.
        if (drawable == null) {
            itemView.buttonView.apply {
                setDrawable2Width(ResourceUtils.getDimenPixelSize(R.dimen.C).toFloat())
                setDrawable2Height(ResourceUtils.getDimenPixelSize(R.dimen.C).toFloat())
                setDrawable2(ResourceUtils.getDrawableById(R.mipmap.l))
                setPadding(
                    ResourceUtils.getDimenPixelSize(R.dimen.q),
                    0,
                    ResourceUtils.getDimenPixelSize(R.dimen.C),
                    0,
                )
            }
        } else {
            itemView.buttonView.apply {
                setDrawable2Width(ResourceUtils.getDimenPixelSize(R.dimen.p).toFloat())
                setDrawable2Height(ResourceUtils.getDimenPixelSize(R.dimen.G).toFloat())
                setDrawable2(drawable)
                setPadding(
                    ResourceUtils.getDimenPixelSize(R.dimen.q),
                    0,
                    ResourceUtils.getDimenPixelSize(R.dimen.r),
                    0,
                )
            }
        }

        itemView.buttonView.addAdjuster(RippleRevealAdjuster(ResourceUtils.getColorById(R.color.v)))
        // The callback receives the clicked button view, not the row root.
        itemView.buttonView.setOnClickListener { clickListener.onViewClick(it) }
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): IconTextViewHolder2 {
            val binding = DividerButtonBinding.inflate(activity.layoutInflater)
            return IconTextViewHolder2(activity, binding)
        }
    }
}
