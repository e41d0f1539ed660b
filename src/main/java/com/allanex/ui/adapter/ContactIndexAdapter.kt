/*
 * Lists contacts with letter sections, a letter index and multi-selection, telling an
 * OnItemSelectListener after each click whether anything is selected. setContacts swaps in the
 * caller's list by reference, and the section and lookup helpers read positions straight from it.
 * An empty list still yields one placeholder row, and a first contact flagged isBind is drawn with
 * the login prompt holder showing its phone. Clicks flow from ContactPresenter through
 * itemCallback, which redraws the row and rescans the whole selection.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.entry.ContactVO
import com.allanex.ui.viewHolder.LoginPromptViewHolder
import com.allanex.ui.viewHolder.TitleViewHolder
import holder.ContactPresenter
import java.util.Locale

@SuppressLint("DefaultLocale")
class ContactIndexAdapter(
        private val activity: BaseActivity,
        private val finishAfterBind: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held by reference: setContacts does not copy, and selectAll writes isSelected into the
     * caller's items.
     */
    private var contacts: List<ContactVO> = ArrayList()
    private val typeEmpty = 255
    private val typeItem = 1
    private val typePhone = 2
    private var selectListener: OnItemSelectListener? = null
    /**
     * Returns the first row whose sort key equals the letter exactly, or -1; the comparison is
     * case-sensitive.
     */
    fun findPositionByLetter(letter: String): Int {
        for (i in contacts.indices) {
            val contact = contacts[i]
            if (letter == contact.sortKey) {
                return i
            }
        }
        return -1
    }

    /**
     * Only top-level contacts change; sub-numbers in multiContactList keep their state, and the
     * listener is not told of the change.
     */
    fun selectAll(cancelOrSelect: Boolean) {
        for (vo in contacts) {
            vo.isSelected = cancelOrSelect
        }
        notifyDataSetChanged()
    }

    fun setContacts(data: List<ContactVO>) {
        contacts = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemSelectListener) {
        this.selectListener = onItemClickListener
    }

    /**
     * The empty-key check runs before the row 0 check, so an empty key gives "#" even at row 0;
     * e.g. keys "", "", A give "#", "#", A.
     */
    fun getSectionHeader(position: Int): String? {
        var string: String? = null
        if (contacts.isEmpty()) {
            return string
        }
        if (contacts[position].sortKey.length == 0) {
            return "#"
        }
        string = if (position == 0) {
            contacts[position].sortKey.toString().uppercase(Locale.getDefault())
        } else if (contacts[position].sortKey != contacts[position - 1].sortKey) {
            contacts[position].sortKey.toString().uppercase(Locale.getDefault())
        } else {
            null
        }
        return string
    }

    /**
     * Any position is accepted on an empty list, since the placeholder row has no contact to read.
     */
    fun getIndexLetter(position: Int): String {
        return if (contacts.isEmpty()) {
            ""
        } else if (contacts[position].sortKey.length == 0) {
            "#"
        } else {
            contacts[position].sortKey.toString().uppercase(Locale.getDefault())
        }
    }

    /**
     * Row 0, the last row and an empty list give false, which keeps position + 1 in range;
     * otherwise true only when a non-empty key matches the next row's key.
     */
    fun isSameSectionAsNext(position: Int): Boolean {
        if (contacts.isEmpty() || position >= contacts.size - 1 || position == 0) {
            return false
        }
        var res = false
        if (contacts[position].sortKey.length != 0) {
            res = contacts[position].sortKey == contacts[position + 1].sortKey
        }
        return res
    }

    fun getContacts(): List<ContactVO> {
        return contacts
    }

    // An empty list shows a single placeholder row
    override fun getItemCount(): Int {
        return if (contacts.isEmpty()) 1 else contacts.size
    }

    override fun getItemViewType(position: Int): Int {
        // On an empty list every position is the placeholder, so contacts[0] is never read there.
        return if (contacts.isEmpty()) typeEmpty else if (position == 0 && contacts[0].isBind) typePhone else typeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == typeEmpty) {
            // The placeholder holder is only cast; it receives no data.
            holder as TitleViewHolder
        } else if (getItemViewType(position) == typeItem) {
            (holder as ContactPresenter).bindContact(contacts[position], itemCallback, position)
        } else if (getItemViewType(position) == typePhone) {
            (holder as LoginPromptViewHolder).bind(contacts[position].phone)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: BaseViewHolder<*>
        if (viewType == typeEmpty) {
            holder = TitleViewHolder.FACTORY.create(activity, parent)
        } else if (viewType == typeItem) {
            holder = ContactPresenter.FACTORY.create(activity)
        } else if (viewType == typePhone) {
            holder = LoginPromptViewHolder.FACTORY.create(activity, parent, finishAfterBind)
        } else {
            throw IllegalStateException("no match viewType")
        }
        return holder
    }

    /**
     * Runs on every contact click and reports the result each time, even when it has not changed
     * since the last click.
     */
    private val itemCallback: ContactPresenter.OnContactClickListener = object : ContactPresenter.OnContactClickListener {
        override fun onItemClick(position: Int) {
            this@ContactIndexAdapter.notifyItemChanged(position)
            var hasSelected = false

            // A contact counts as selected if it or any of its shown sub-numbers is selected
            for (vo in getContacts()) {
                if (vo.isSelected) {
                    hasSelected = true
                    break
                } else if (vo.showingMultiContact) {
                    if (vo.multiContactList != null && !vo.multiContactList!!.isEmpty()) {
                        for (subVO in vo.multiContactList!!) {
                            if (subVO.isSelected) {
                                hasSelected = true
                                // This break leaves only the sub-number loop; the outer loop keeps
                                // scanning, but hasSelected can no longer turn false.
                                break
                            }
                        }
                    }
                }
            }

            selectListener?.onSelectChanged(hasSelected)
        }
    }

    /**
     * Receives true while at least one contact or shown sub-number is selected.
     */
    interface OnItemSelectListener {
        fun onSelectChanged(select: Boolean)
    }
}
