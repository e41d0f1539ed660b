/*
 * Adds replace and append operations to a BaseListAdapter of BillVO rows, logging each incoming
 * list before applying it.
 */
package com.allanex.ui.adapter

import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.been.BillVO

import adapter.BaseListAdapter

class BillAdapter(private val activity: BaseActivity, data: MutableList<BillVO>) : BaseListAdapter<BillVO>(activity, data) {
    fun setData(list: MutableList<BillVO>) {
        LogUtils.w(list)
        d = list
        notifyDataSetChanged()
    }

    fun appendData(list: MutableList<BillVO>) {
        LogUtils.w(list)
        if (list.isNotEmpty()) {
            if (d == null) {
                d = mutableListOf()
            }
            d?.addAll(list)
            // New rows start at the old size: with 10 existing and 5 appended, size becomes 15 and
            // rows 10 to 14 are announced.
            notifyItemRangeInserted(d!!.size - list.size, list.size)
        }
    }
}
