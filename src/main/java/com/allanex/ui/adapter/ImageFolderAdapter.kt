/*
 * Shows image folders in a RecyclerView with one FolderViewHolder per folder, all sharing one
 * click listener. The list starts empty and is filled only through setImages.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.base.BaseActivity
import com.allanex.been.ImageFolderVO
import com.allanex.ui.viewHolder.FolderViewHolder

class ImageFolderAdapter(private val activity: BaseActivity, private val onClickListener: FolderViewHolder.OnFolderClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var images: List<ImageFolderVO> = ArrayList()

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FolderViewHolder).bind(images[position], onClickListener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FolderViewHolder.create(activity, parent)
    }

    fun setImages(list: List<ImageFolderVO>) {
        // The given list replaces the old one whole, so every row is redrawn rather than announced
        // as a range.
        images = list
        notifyDataSetChanged()
    }

}
