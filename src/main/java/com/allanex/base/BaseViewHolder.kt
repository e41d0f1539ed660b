package com.allanex.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Keeps the typed binding so adapters reach child views directly, along with the host activity.
 */
open class BaseViewHolder<V : ViewBinding>(
    private val mActivity: BaseActivity,
    private val mItemView: V
) : RecyclerView.ViewHolder(mItemView.root) {

    fun getActivity(): BaseActivity {
        return mActivity
    }

    fun getItemView(): V {
        return mItemView
    }
}
