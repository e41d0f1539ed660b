/*
 * Shows one image thumbnail in a selectable media grid and turns taps into listener calls. The
 * factory inflates the row and gives it a fixed square size. bind loads the image through Glide,
 * picks the selected or unselected look from the item's flag and the passed index, and attaches
 * two click handlers. A tap on the title view asks the Listener to change the selection, and a tap
 * on the image asks it for a preview; the holder itself never changes the item.
 */
package com.allanex.ui.viewHolder

import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.ImageMediaVO
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import app.binding.ItemRowBinding
import com.bumptech.glide.Glide

class MediaItemViewHolder(
    activity: BaseActivity, view: ItemRowBinding
) : BaseViewHolder<ItemRowBinding>(activity, view) {

    interface Listener {
        fun onSelectionChange(isSelected: Boolean, vo: ImageMediaVO): Boolean

        fun onPreview(vo: ImageMediaVO)

        fun onCancel()
    }

    companion object FACTORY {
        fun create(activity: BaseActivity): MediaItemViewHolder {
            val view = ItemRowBinding
                .inflate(activity.layoutInflater)

            // four items per row across the screen width
            val size = ScreenUtils.getScreenSize()[0] -
                    ResourceUtils.getDimenPixelSize(R.dimen.B)
            // The side length is the screen width minus the R.dimen.B size, divided by 4 with
            // integer division; for example 1080 − 40 = 1040 gives 260 px squares.
            view.root.layoutParams =
                RelativeLayout.LayoutParams(size / 4, size / 4)

            return MediaItemViewHolder(activity, view)
        }
    }

    /**
     * A null isSelected counts as unselected, so the first tap asks for selection (true) and a
     * true flag asks for deselection (false); the Boolean the listener returns is not used here.
     */
    private fun dispatchSelectToggle(
        media: ImageMediaVO,
        listener: Listener,
        v: View
    ) {
        media.isSelected?.let {
            if (!it) {
                listener.onSelectionChange(true, media)
            } else {
                listener.onSelectionChange(false, media)
            }
        } ?: run {
            listener.onSelectionChange(true, media)
        }
    }

    private fun dispatchPreviewClick(
        listener: Listener,
        media: ImageMediaVO,
        v: View
    ) {
        listener.onPreview(media)
    }

    fun bind(
        vo: ImageMediaVO?,
        index: Int,
        listener: Listener, position: Int
    ) {
        // The elvis return inside the log call ends bind when vo is null, before any view or click
        // handler is updated.
        LogUtils.w(
            vo ?: return
        )
        LogUtils.w(
            position
        )

        Glide
            .with(activity)
            .load(vo.path)
            .dontAnimate()
            .into(itemView.imageView)

        // An index of -1 forces the unselected look even when the flag is true; otherwise the
        // index itself is shown as the title text.
        if (vo.isSelected != true || index == -1) {
            itemView.titleView
                .setDrawable(R.drawable.m)
            itemView.titleView.text = ""
            itemView.selectedMask.visibility = View.GONE
        } else {
            itemView.titleView
                .setDrawable(R.drawable.l)
            itemView.titleView.text = index.toString()

            itemView.selectedMask.visibility = View.VISIBLE
        }

        itemView.titleView
            .setOnClickListener { view: View ->
                dispatchSelectToggle(vo, listener, view)
            }

        itemView.imageView
            .setOnClickListener { view: View ->
                dispatchPreviewClick(listener, vo, view)
            }
    }
}
