/*
 * Shows recent records, contact search results, or one empty-image row. The type is worked out
 * from the two lists and ignores the position. Contacts win whenever they are non-empty, and
 * recents show only when the contact list is empty. setRecentList clears the contacts to switch
 * back to recents. Deleting a recent entry from its row goes through removeRecentAt before
 * onDeleteListener is told.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.base.BaseActivity
import com.allanex.greendao.entry.ContactVO
import com.allanex.greendao.entry.RecentVO
import com.allanex.ui.viewHolder.ContactViewHolder2
import com.allanex.ui.viewHolder.ImageViewHolder
import com.allanex.ui.viewHolder.RecentViewHolder
import com.allanex.widget.EditableItemListener

/**
 * 联系人/历史记录/空白 列表的 Adapter
 * 根据过滤结果判断要显示的列表
 */
class RecentContactAdapter(
    private val activity: BaseActivity,
    private val listener: OnContactSelectListener,
    private val onDeleteListener: EditableItemListener<RecentVO>,
    private val onAddClickListener: OnAddClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view type ids. getItemCount, onBindViewHolder and onCreateViewHolder throw for any
     * other value.
     */
    private val viewTypeEmpty = 0x01
    private val viewTypeContact = 0x02
    private val viewTypeRecent = 0x03

    private var recentList: MutableList<RecentVO> = mutableListOf()
    private var contactList: MutableList<ContactVO> = mutableListOf()
    /**
     * This value is passed to every contact holder along with its contact.
     */
    private var searchKey = ""

    /**
     * Clears the list object that was last passed to setContactResults, because it is stored by
     * reference. That clearing is what makes the recents visible.
     */
    fun setRecentList(result: MutableList<RecentVO>) {
        this.recentList = result
        this.contactList.clear()
        notifyDataSetChanged()
    }

    /**
     * recentList is left untouched. An empty result while recents exist falls back to showing the
     * recents.
     */
    fun setContactResults(result: MutableList<ContactVO>, searchKey: String) {
        this.searchKey = searchKey
        this.contactList = result
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when {
            getItemViewType(0) == viewTypeEmpty -> 1
            getItemViewType(0) == viewTypeContact -> contactList.size
            getItemViewType(0) == viewTypeRecent -> recentList.size
            else -> throw IllegalStateException("getItemCount 没有对应的状态")
        }
    }

    /**
     * Example: with 4 recents and no contacts, the type is viewTypeRecent and the count is 4. With
     * 2 contacts, the type is viewTypeContact whatever the recents hold.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            recentList.size == 0 && contactList.size == 0 -> viewTypeEmpty
            recentList.size != 0 && contactList.size == 0 -> viewTypeRecent
            else -> viewTypeContact
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {

        when (val viewType = getItemViewType(0)) {
            viewTypeEmpty -> {
                // 暂不处理
            }

            viewTypeContact -> {
                (holder as ContactViewHolder2)
                    .bind(contactList[index], searchKey)
            }

            viewTypeRecent -> {
                (holder as RecentViewHolder).bind(recentList[index],
                    object : EditableItemListener<RecentVO> {
                        override fun onItemRemoved(position: Int, m: RecentVO) {
                            onDeleteListener.onItemRemoved(position, m)
                        }

                        // The row at the bound index is removed from this adapter first, then that
                        // same index is reported. The listener therefore sees the list already
                        // shortened.
                        override fun onItemUpdated(position: Int, m: RecentVO) {
                            removeRecentAt(index)
                            onDeleteListener.onItemUpdated(index, m)
                        }

                        override fun onItemInserted(position: Int, m: RecentVO) {
                            onDeleteListener.onItemInserted(position, m)
                        }

                    }
                )
            }

            else -> throw IllegalStateException("onBindViewHolder 没有对应的 viewType: $viewType")
        }
    }

    /**
     * Contact and recent holders share the selection listener, and only recent holders also
     * receive onAddClickListener.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeEmpty -> ImageViewHolder.FACTORY.create(activity, parent)
            viewTypeContact -> ContactViewHolder2.creator.create(activity, listener)
            viewTypeRecent -> RecentViewHolder.factory.create(activity, listener, onAddClickListener)
            else -> throw IllegalStateException("onCreateViewHolder 没有对应的 viewType: $viewType")
        }
    }

    /**
     * A position at or beyond the size is ignored. Removing the last recent redraws everything,
     * because the type switches to the empty row. Otherwise the rows after position are rebound so
     * their captured index stays current: with 3 recents, removing 0 changes 2 rows starting at 0.
     */
    fun removeRecentAt(position: Int){
        if(recentList.isNotEmpty()) {
            if (recentList.size > position) {
                val item = recentList.removeAt(position)
                if (recentList.isEmpty()) {
                    notifyDataSetChanged()
                } else {
                    this.notifyItemRemoved(position)
                    notifyItemRangeChanged(position, recentList.size - position)
                }
            }
        }
    }

    interface OnContactSelectListener {
        fun onContactSelected(phone: String, isSameCountry: Boolean, shouldRebuild: Boolean)
    }

    interface OnAddClickListener{
        fun onAddClick(locationY: IntArray, recentVO: RecentVO)
    }
}
