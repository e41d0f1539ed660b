/*
 * Shows cloud contacts in a RecyclerView with letter sections and an index, preceded by prompt
 * rows when the user session is not bound or needs a sync prompt. setContacts rebuilds the single
 * backing list mData, putting any prompt rows ahead of the given contacts, and the section, index
 * and lookup helpers all read positions in that same list. When mData holds exactly one entry,
 * getItemCount reports two rows and the second becomes a title placeholder with no entry in mData,
 * so the helpers special-case position 1 with size 1. Row clicks come back through
 * ContactCallbackBinder, which redraws the clicked row.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseViewHolder
import com.allanex.greendao.entry.CloudContact
import com.allanex.init.PingMeApplication
import com.allanex.ui.viewHolder.CloudContactViewHolder2
import com.allanex.ui.viewHolder.LoginPromptViewHolder
import com.allanex.ui.viewHolder.TitleViewHolder
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.AccountSelectListener
import com.allanex.widget.DeletableItemListener
import java.util.Locale

class CloudContactAdapter(private val activity: BaseActivity, private val finishAfterBind: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every row; prompt rows and contacts share it, and the contacts property
     * hands out this same list rather than a copy.
     */
    private val mData: MutableList<CloudContact>
    private val typeEmpty = 255
    private val typeItem = 1
    private val typeHeader = 2
    private val typeFooter = 3
    private var selectCallback: CloudContactViewHolder2.CloudContactCallback? = null
    /**
     * Must be non-null before any contact row is bound, because onBindViewHolder unwraps it with
     * !!.
     */
    private var deleteEditListener: DeletableItemListener<CloudContact>? = null
    /**
     * The placeholder branch reads nothing from mData, since at position 1 with one entry mData[1]
     * would be out of range.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == typeEmpty) {
            (holder as TitleViewHolder).bindTitle(ResourceUtils.getStringById(R.string.X3))
        } else if (getItemViewType(position) == typeItem) {
            (holder as CloudContactViewHolder2).bindCloudContact(mData[position], selectCallback, position, deleteEditListener!!)
        } else if (getItemViewType(position) == typeHeader) {
            (holder as LoginPromptViewHolder).bind(mData[position].name)
        }
    }

    /**
     * Unknown view types throw, so any new type code needs a branch here as well as in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: BaseViewHolder<*>
        if (viewType == typeEmpty) {
            holder = TitleViewHolder.FACTORY.create(activity, parent)
        } else if (viewType == typeItem) {
            holder = CloudContactViewHolder2.FACTORY.create(activity)
        } else if (viewType == typeHeader) {
            holder = LoginPromptViewHolder.FACTORY.create(activity, parent, finishAfterBind)
        } else {
            throw IllegalStateException("no match viewType")
        }
        return holder
    }

    init {
        mData = ArrayList()
    }

    /**
     * Wraps the listener so each holder can reach it and, on click, ask this adapter to redraw its
     * row.
     */
    fun setCallSelector(call: AccountSelectListener?) {
        selectCallback = ContactCallbackBinder(call, this)
    }

    /**
     * Prompt rows are each inserted at index 0, so when both apply the sync prompt ends up first
     * and the bind prompt second, ahead of all contacts. Both carry the default title as sort key,
     * which findPositionByLetter maps to "*".
     */
    fun setContacts(data: List<CloudContact>) {
        mData.clear()
        if (!PingMeApplication.getInstance().userSessionManager.isBound()) {
            val contact = CloudContact()
            contact.sortKey = DefaultTextHolder.getDefaultTitle()
            contact.name = String.format(ResourceUtils.getStringById(R.string.F9), ResourceUtils.getStringById(R.string.K8))
            mData.add(0, contact)
        }
        if (PingMeApplication.getInstance().userSessionManager.needsSyncPrompt()) {
            val contact = CloudContact()
            contact.sortKey = DefaultTextHolder.getDefaultTitle()
            contact.name = ResourceUtils.getStringById(R.string.O)
            mData.add(0, contact)
        }
        mData.addAll(data)
        // A full refresh, since every position may have shifted.
        notifyDataSetChanged()
    }

    fun setDeleteEditListener(onDeleteAndEditListener: DeletableItemListener<CloudContact>?) {
        this.deleteEditListener = onDeleteAndEditListener
    }

    @SuppressLint("DefaultLocale")
    fun getSectionTitle(position: Int): String? {
        var string: String? = null
        if (position == 0) {
            string = mData[position].sortKey.toString().uppercase(Locale.getDefault())
        } else if (position == 1 && mData.size == 1) {
            return null
        } else if (mData[position].sortKey.length == 0) {
            return "#"
        } else if (mData[position].sortKey != mData[position - 1].sortKey) {
            string = mData[position].sortKey.toString().uppercase(Locale.getDefault())
        }
        return string
    }

    @SuppressLint("DefaultLocale")
    fun getIndexLetter(position: Int): String {
        return if (position == 1 && mData.size == 1) {
            ""
        } else if (mData[position].sortKey.length == 0) {
            "#"
        } else {
            (mData[position].sortKey).toString().uppercase(Locale.getDefault())
        }
    }

    /**
     * Row 0 is always false; with two entries, at row 1, or on the placeholder row (position equal
     * to size) it is always true. Otherwise an empty key gives false, and on the last row the read
     * of position + 1 throws and is swallowed, leaving false.
     */
    fun isSameSectionAsNext(position: Int): Boolean {
        if (position == 0) {
            return false
        }
        var res = false
        if (mData.size == 2 || position == mData.size || position == 1) {
            return true
        }
        if (mData[position].sortKey.length != 0) {
            try {
                res = mData[position].sortKey == mData[position + 1].sortKey
            } catch (ignored: Exception) {
            }
        }
        return res
    }

    val contacts: List<CloudContact>
        get() = mData

    override fun getItemCount(): Int {
        // One entry gets a second, placeholder row; an empty list shows no rows at all.
        return if (mData.size == 1) {
            2
        } else {
            mData.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 1 with a single entry is the placeholder; every other row uses the contact
        // holder.
        return if (position == 0) {
            typeItem
        } else if (position == 1 && mData.size == 1) {
            typeEmpty
        } else {
            typeItem
        }
    }

    /**
     * Returns the first row from the top whose sort key equals the letter exactly, so case must
     * match; "*" also matches rows keyed with the default title, such as the prompt rows. Returns
     * -1 when nothing matches.
     */
    fun findPositionByLetter(letter: String): Int {
        var i = 0
        val size = mData.size
        while (i < size) {
            val key = mData[i].sortKey
            if ("*" == letter && DefaultTextHolder.getDefaultTitle() == key) {
                return i
            } else if ((letter) == key) {
                return i
            }
            i++
        }
        return -1
    }

    /**
     * Gives each contact holder the account selection listener and a way to redraw its own row
     * after a click.
     */
    class ContactCallbackBinder(private val call: AccountSelectListener?, private val adapter: CloudContactAdapter) : CloudContactViewHolder2.CloudContactCallback {
        override val callNewPhone: AccountSelectListener?
            get() {
                return call
            }

        override fun onItemClick(position: Int) {
            adapter.notifyItemChanged(position)
        }
    }
}
