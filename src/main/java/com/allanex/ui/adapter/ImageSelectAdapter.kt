/*
 * Shows images for picking, either one image or, when free is true, up to nine, each numbered in
 * the order it was picked. The selected list records picks with their adapter positions and
 * 1-based numbers, while each ImageMediaVO's isSelected flag mirrors membership in that list.
 * Holders and the preview dialog share one listener per bound row, so picks made in either place
 * go through the same limits, renumbering and redraws, and report the new count to the
 * SelectionListener.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.ImageMediaVO
import com.allanex.ui.viewHolder.MediaItemViewHolder
import com.allanex.widget.customDialogBuilder.CustomDialogBuilder
import com.allanex.widget.customDialogBuilder.ImagePreviewDialogBuilder

class ImageSelectAdapter(
        val activity: BaseActivity,
        private val listener: SelectionListener,
) : RecyclerView.Adapter<MediaItemViewHolder>() {
    /**
     * Null until setImages is called; until then the adapter shows no rows.
     */
    private var images: List<ImageMediaVO>? = null
    /**
     * Equality goes by imageVo only, so a lookup or remove with a fresh SelectedImage finds the
     * entry whatever position it was made with.
     */
    private val selected = ArrayList<SelectedImage>()
    /**
     * Switches between the one-image and nine-image limits; read on each selection and when the
     * preview opens.
     */
    var free: Boolean = false
    override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
        val vo = if (images != null) images!![position] else null
        // Relies on every image flagged isSelected having an entry in selected; -1 marks an
        // unpicked image.
        val number = if (vo != null && vo.isSelected==true) {
            val indexOf = selected.indexOf(SelectedImage(vo, position))
            selected[indexOf].number
        } else {
            -1
        }
        holder.bind(vo, number, object : MediaItemViewHolder.Listener {
            override fun onPreview(vo: ImageMediaVO) {
                // Passes the full image list, the shared selected list and this same listener, so
                // picks in the preview follow the same rules.
                val dialog = ImagePreviewDialogBuilder(activity, images!!, vo, selected)
                        .setSelectable(true)
                        .setListener(this)
                        .setFree(free)
                        .create()
                dialog.show()
            }

            // When the limit is already reached, shows a dialog and returns false without changing
            // anything; otherwise updates the flag, list and numbers, redraws the row and returns
            // true. The position comes from indexOf, so it is the image's first occurrence.
            override fun onSelectionChange(isSelected: Boolean, vo: ImageMediaVO): Boolean {
                val position = images!!.indexOf(vo)
                if (isSelected) {
                    if (free) {
                        if (selected.size < 9) {
                            vo.isSelected=true
                            val b = SelectedImage(vo, position)
                            selected.add(b)
                            // Numbers are 1-based and follow pick order: the third pick gets 3.
                            b.number = selected.size
                        } else {

                            val dialog = CustomDialogBuilder(activity)
                                    .setIcon(R.mipmap.D1)
                                    .setMessage(R.string.r4)
                                    .setPositiveListener(null).create()
                            dialog.show()
                            return false
                        }
                    } else {
                        if (selected.size < 1) {
                            vo.isSelected=true
                            val b = SelectedImage(vo, position)
                            selected.add(b)
                            b.number = selected.size
                        } else {
                            val dialog = CustomDialogBuilder(activity)
                                    .setIcon(R.mipmap.D1)
                                    .setMessage(R.string.s4)
                                    .setPositiveListener(null).create()
                            dialog.show()
                            return false
                        }
                    }
                } else {
                    val b = SelectedImage(vo, position)
                    selected.remove(b)
                    vo.isSelected=false
                    // Renumber the remaining selections and refresh the ones that moved
                    for (i in selected.indices) {
                        val bb = selected[i]
                        // E.g. removing number 2 from 1, 2, 3 leaves the old 3 at index 1, so it
                        // becomes 2 and its row is redrawn, while 1 keeps its number and is not
                        // redrawn.
                        if (bb.number != i + 1) {
                            bb.number = i + 1
                            this@ImageSelectAdapter.notifyItemChanged(bb.position)
                        }
                    }
                }
                this@ImageSelectAdapter.notifyItemChanged(position)
                listener.onSelectedCountChanged(selected.size)
                return true
            }

            override fun onCancel() {
                listener.onAddClick()
            }
        }, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
        return MediaItemViewHolder.FACTORY.create(activity)
    }

    override fun getItemCount(): Int {
        return if (images != null && !images!!.isEmpty()) images!!.size else 0
    }

    /**
     * Built fresh on each read, in pick order.
     */
    val selectedImages: ArrayList<ImageMediaVO>
        get() {
            val list = ArrayList<ImageMediaVO>()
            for (b in selected) {
                list.add(b.imageVo)
            }
            return list
        }

    fun setImages(images: List<ImageMediaVO>) {
        this.images = images
        notifyDataSetChanged()
    }

    class SelectedImage(val imageVo: ImageMediaVO, val position: Int) {

        var number = 0
        override fun equals(o: Any?): Boolean {
            return o is SelectedImage && o.imageVo == imageVo
        }
    }

    interface SelectionListener {
        fun onSelectedCountChanged(count: Int)
        fun onAddClick()
    }
}
