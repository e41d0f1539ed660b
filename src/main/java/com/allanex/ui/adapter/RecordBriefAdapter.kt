/*
 * Shows brief records, or a single hint row when the list is set but empty. Until setRecords is
 * called the list is null and no rows appear.
 */
package com.allanex.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.RecordBriefVO
import com.allanex.ui.viewHolder.IconTextViewHolder
import com.allanex.ui.viewHolder.RecordViewHolder
import com.allanex.utils.ResourceUtils

class RecordBriefAdapter(
    private val activity: BaseActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var records: List<RecordBriefVO>? = null
    private val typeEmpty = 255
    private val typeItem = 1

    override fun getItemCount(): Int {
        // Null gives 0 rows, an empty list 1 placeholder row, and otherwise one row per record.
        return records?.let {
            if (it.isEmpty()) {
                1
            } else {
                it.size
            }
        } ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // records!! is reached only for typeItem rows, which exist only when records is non-null
        // and non-empty.
        if (getItemViewType(position) == typeEmpty) {
            (holder as IconTextViewHolder).bindText(ResourceUtils.getStringById(R.string.record_empty_hint))
        } else {
            (holder as RecordViewHolder).bind(records!![position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType ignores its argument, so passing viewType still yields the type for the
        // current records state.
        return if (getItemViewType(viewType) == typeEmpty) {
            IconTextViewHolder.factory.create(activity, parent)
        } else {
            RecordViewHolder.create(activity)
        }
    }

    /**
     * Every row gets the same type, chosen only by whether records is empty.
     */
    override fun getItemViewType(position: Int): Int {
        if (records?.isEmpty() == true) {
            return typeEmpty
        }
        return typeItem
    }

    fun setRecords(list: MutableList<RecordBriefVO>) {
        records = list
        notifyDataSetChanged()
    }
}
