/*
 * Backs a RecyclerView contact list. setContacts rebuilds the single contacts list, adding status
 * entries ahead of the supplied contacts. getItemViewType picks a view type for each row, and
 * onCreateViewHolder and onBindViewHolder dispatch on that type. When the list holds exactly one
 * entry, a title row is shown at position 1, and every position helper treats that row as a
 * special case. The section helpers map positions to sortKey labels, and map letters back to
 * positions.
 */
package com.allanex.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.greendao.entry.ContactVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.viewHolder.ContactViewHolder
import com.allanex.ui.viewHolder.LoginPromptViewHolder
import com.allanex.ui.viewHolder.TitleViewHolder
import com.allanex.utils.DefaultTextHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.AccountSelectListener
import java.util.Locale

/**
 * finishAfterBind is only passed on to LoginPromptViewHolder when that row type is created.
 */
class ContactListAdapter(private val activity: BaseActivity, private val finishAfterBind: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * typeHeader marks the title row, which exists only when contacts holds a single entry.
     */
    private val typeHeader = 255
    private val typeContact = 1
    private val typeBoundPhone = 2

    /**
     * Holds the data for every row except that extra title row, and the position helpers index it
     * directly.
     */
    private var contacts = ArrayList<ContactVO>()

    private var itemCallback: ContactViewHolder.ContactListener? = null

    private var itemClickListener: OnItemPositionListener? = null


    /**
     * Must run before rows are bound, or contact rows receive a null callback. The wrapper
     * refreshes the clicked row and reads itemClickListener only at click time, so
     * setItemClickListener may be called before or after this.
     */
    fun setCallView(call: AccountSelectListener?) {
        itemCallback = object : ContactViewHolder.ContactListener {
            override fun onPositionClick(position: Int) {
                notifyItemChanged(position)
                itemClickListener?.onItemClick(position)
            }

            override fun getCallNewPhone() = call

        }
    }

    /**
     * Each status entry is inserted at index 0. When both apply, the bound-phone entry comes first
     * and the access prompt second, followed by data in its given order. Both entries use the
     * default title as sortKey, which getPositionForLetter matches for "*".
     */
    fun setContacts(data: List<ContactVO>) {
        contacts.clear()
        if (!PingMeApplication.instance.userSessionManager.hasContactAccess()) {
            val contact = ContactVO().apply {
                sortKey = DefaultTextHolder.getDefaultTitle()
                name =  String.format(ResourceUtils.getStringById(R.string.F9), ResourceUtils.getStringById(R.string.K8))
            }
            contacts.add(0, contact)
        }
        if (PingMeApplication.instance.userSessionManager.hasBoundPhone()) {
            val contact = ContactVO().apply {
                sortKey = DefaultTextHolder.getDefaultTitle()
                name = ResourceUtils.getStringById(R.string.O)
            }
            contacts.add(0, contact)
        }

        contacts.addAll(data)
        notifyDataSetChanged()
    }

    fun setItemClickListener(onClickListener: OnItemPositionListener) {
        this.itemClickListener = onClickListener
    }

    /**
     * Returns a label only where a new section starts. Row 0 always gets its uppercased key, a row
     * whose key equals the previous one gets null, and an empty key gives "#". For example, keys
     * [A, A, B] give "A", null, "B". In the single-entry case, position 1 is the title row and
     * returns null.
     */
    @SuppressLint("DefaultLocale")
    fun getSectionLetter(position: Int): String?  = if (position == 0) {
        contacts[position].sortKey.toString().uppercase(Locale.getDefault())
    } else if (position == 1 && contacts.size == 1) {
        null
    }else {
        val key = contacts[position].sortKey
        if (key.isNotEmpty()) {
            if (key != contacts[position - 1].sortKey) {
                contacts[position].sortKey.toString().uppercase(Locale.getDefault())
            } else {
                null
            }
        } else {
            "#"
        }
    }

    /**
     * Unlike getSectionLetter, this always returns the row's own section label: "#" for an empty
     * key, and an empty string for the title row.
     */
    fun getSectionHeader(position: Int): String {
        return if (position == 1 && contacts.size == 1) {
            ""
        } else {
            val letter = contacts[position].sortKey.toString()
            if (letter.isEmpty()) {
                "#"
            } else {
                contacts[position].sortKey.toString().uppercase(Locale.getDefault())
            }
        }
    }

    /**
     * Position 1, a two-entry list and position == contacts.size (the title row when only one
     * entry exists) always give true. Otherwise row 0 and empty keys give false. For the last row,
     * reading position + 1 throws and is caught as false; for example, with 5 entries, position 4
     * returns false.
     */
    fun hasSameKeyAsNext(position: Int): Boolean {
        if (position != 0 && (contacts.size == 2 || position == contacts.size || position == 1)){
            return true
        }

        return if (position == 0 || contacts[position].sortKey.isEmpty()) {
            false
        } else {
            try {
                contacts[position].sortKey == contacts[position + 1].sortKey
            } catch (e: Exception) {
                false
            }
        }
    }

    // A single entry is followed by an extra header row
    override fun getItemCount() = if (contacts.size == 1) 2 else contacts.size

    /**
     * Only positions 0 and 1 can be typeBoundPhone, decided by that entry's isBind flag. Position
     * 1 becomes typeHeader when only one entry exists.
     */
    override fun getItemViewType(position: Int) =
            if (position == 0)
                if (contacts[0].isBind)
                    typeBoundPhone
                else
                    typeContact
            else if (position == 1 && contacts.size == 1){
                typeHeader
            }else if (position == 1 && contacts[1].isBind){
                typeBoundPhone
            }else {
                typeContact
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == typeHeader) {
            (holder as TitleViewHolder).bindTitle(ResourceUtils.getStringById(R.string.X3))
        } else if (getItemViewType(position) == typeContact) {
            (holder as ContactViewHolder).bindContact(contacts[position], itemCallback, position)
        } else if (getItemViewType(position) == typeBoundPhone){
            (holder as LoginPromptViewHolder).bind(contacts[position].phone)
        }
    }

    /**
     * Throws for any view type other than the three ids above.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            if (viewType == typeHeader) {
                TitleViewHolder.FACTORY.create(activity, parent)
            } else if (viewType == typeContact){
                ContactViewHolder.FACTORY.create(activity)
            } else if (viewType == typeBoundPhone){
                LoginPromptViewHolder.factory.create(activity, parent, finishAfterBind)
            } else{
                throw IllegalStateException("no match viewType")
            }


    /**
     * Scans linearly and returns the first matching index, or -1 if none matches. "*" also matches
     * entries whose key equals the default title, such as the ones setContacts adds.
     */
    fun getPositionForLetter(letter: String): Int {
        val size = contacts.size

        for (i in 0 until size) {
            val key = contacts[i].sortKey
            if ("*" == letter && DefaultTextHolder.getDefaultTitle() == key) {
                return i
            } else if (letter == key) {
                return i
            }
        }
        return -1
    }

    interface OnItemPositionListener {
        fun onItemClick(position: Int)
    }
}
