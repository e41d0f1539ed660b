/*
 * Lists cloud contacts grouped by sortKey, with a pinned entry placed first and a single
 * placeholder row before any data is set. setData rebuilds the list and notifies RecyclerView. The
 * section helpers and getPositionForLetter read the same list by position, so a side index or
 * header can label groups and jump to them. Contact rows need setOnItemClickListener to have been
 * called before they are bound.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.greendao.entry.CloudContact
import com.allanex.ui.viewHolder.CloudContactViewHolder
import com.allanex.ui.viewHolder.IconTextViewHolder
import com.allanex.ui.viewHolder.TitleViewHolder
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.ValueCallback2

import java.util.Locale

class ContactAdapter(private val activity: BaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept distinct from typeContact; marks the single placeholder row shown while the list is
     * empty.
     */
    private val typeEmpty: Int = 0xFF
    private val typeContact: Int = 1

    private val contacts: MutableList<CloudContact> = mutableListOf()
    /**
     * Being lateinit, binding a contact row before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: ValueCallback2<CloudContact>

    fun setOnItemClickListener(onItemClickListener: ValueCallback2<CloudContact>) {
        this.itemClickListener = onItemClickListener
    }

    /**
     * 分区
     *
     * @param position 列表位置
     * @return 返回段名称，不是段首时返回null
     */
    @SuppressLint("DefaultLocale")
    fun getSectionHeader(position: Int): String? {
        // With sort keys [A, A, B], position 0 gives "A", 1 gives null and 2 gives "B". A row with
        // an empty key yields "#" every time, not only at the first such row.
        return if (contacts.isEmpty())
            null
        else if (contacts[position].sortKey.isEmpty())
            "#"
        else if (position == 0)
            contacts[position].sortKey.toString().uppercase(Locale.getDefault())
        else if (contacts[position].sortKey != contacts[position - 1].sortKey)
            contacts[position].sortKey.toString().uppercase(Locale.getDefault())
        else
            null
    }

    @SuppressLint("DefaultLocale")
    fun getSectionTitle(position: Int): String {
        return when {
            contacts.isEmpty() -> ""
            contacts[position].sortKey.isEmpty() -> "#"
            else -> contacts[position].sortKey.toString().uppercase(Locale.getDefault())
        }
    }

    /**
     * 索引末尾，如果存在相同Section就输出true
     */
    fun isSectionEnd(position: Int): Boolean {
        // True when the next row shares this row's key; e.g. keys [P, A, A, B] give true at 1 and
        // false at 2. Position 0, the last row and rows with an empty key always give false.
        return if (contacts.isEmpty()) {
            false
        } else if (position >= contacts.size - 1 || position == 0) {
            false
        } else if (contacts[position].sortKey.isEmpty()) {
            false
        } else {
            contacts[position].sortKey == contacts[position + 1].sortKey
        }
    }

    override fun getItemCount(): Int {
        // Reports one row while empty so the placeholder view can be shown.
        return if (contacts.isEmpty())
            1
        else
            contacts.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (contacts.isEmpty())
            typeEmpty
        else typeContact
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            typeEmpty -> {
                val emptyHolder = holder as IconTextViewHolder
                val noContacts = ResourceUtils.getStringById(R.string.contact_list_empty)
                emptyHolder.bindText(noContacts)
            }
            typeContact -> {
                val infoViewHolder = holder as CloudContactViewHolder
                infoViewHolder.bind(
                    contacts[position],
                    itemClickListener,
                    position
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeEmpty -> IconTextViewHolder.factory.create(activity, parent)
            typeContact -> CloudContactViewHolder.factory.create(activity)
            else -> throw IllegalStateException("no match viewType")
        }
    }

    fun getPositionForLetter(letter: String): Int {
        val len = contacts.size
        for (i in 0 until len) {
            val sortKey = contacts[i].sortKey
            // "*" is matched against the pinned entry's default title; any other letter must equal
            // a sortKey exactly. Returns the first match, or -1 if none.
            if ("*" == letter && DefaultTextHolder.getDefaultTitle() == sortKey) {
                return i
            } else if (letter == sortKey) {
                return i
            }
        }
        return -1
    }


    fun setData(data: List<CloudContact>) {
        // The pinned contact goes ahead of the incoming data on every call, so after any setData
        // the list is non-empty and the placeholder no longer appears, even for an empty data
        // list.
        contacts.clear()
        val cloudContact = CloudContact().apply {
            sortKey = DefaultTextHolder.getDefaultTitle()
            name = String.format(
                ResourceUtils.getStringById(R.string.pinned_contact_name_format),
                ResourceUtils.getStringById(R.string.pinned_contact_name_arg)
            )
        }
        contacts.add(0, cloudContact)
        contacts.addAll(data)
        notifyDataSetChanged()
    }

}
