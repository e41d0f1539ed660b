/*
 * Binds one image folder into a list row. It loads the folder's first image as the icon, shows the
 * folder name and its image count, and forwards row taps to a caller-supplied
 * OnFolderClickListener. Rows are made by create, which inflates the binding, and are filled by
 * bind each time they are reused.
 */
package com.allanex.ui.viewHolder

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.been.ImageFolderVO
import app.binding.IconTextBinding
import com.bumptech.glide.Glide

class FolderViewHolder(
    activity: BaseActivity,
    view: IconTextBinding
) : BaseViewHolder<IconTextBinding>(activity, view) {

    fun bind(vo: ImageFolderVO, onClickListener: OnFolderClickListener) {
        LogUtils.i("vo $vo")

        val url = vo.firstImagePath
        Glide.with(activity).load(url).dontAnimate().into(mItemView.icon)
        mItemView.subtitleView.text = vo.name
        // The count is wrapped in parentheses, so a folder whose list holds 12 images shows
        // "(12)".
        mItemView.titleView.text = "(${vo.list.size})"

        itemView.root.setOnClickListener { view -> onFolderClick(onClickListener, vo, view)  }
    }

    private fun onFolderClick(onClickListener: OnFolderClickListener, vo: ImageFolderVO, view: View) {
        onClickListener.onClick(vo)
    }

    companion object {
        fun create(activity: BaseActivity, parent: ViewGroup): FolderViewHolder {
            return FolderViewHolder(activity, IconTextBinding.inflate(activity.layoutInflater))
        }
    }

    interface OnFolderClickListener {
        fun onClick(vo: ImageFolderVO)
    }
}
