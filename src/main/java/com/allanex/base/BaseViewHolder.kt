/*
 * Holds a ViewBinding and its host activity in a RecyclerView holder. The Kotlin itemView, binding
 * and getItemView all return the binding rather than the root View.
 */
package com.allanex.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolder<V : ViewBinding>(
    val mActivity: BaseActivity,
    val mItemView: V
) : RecyclerView.ViewHolder(mItemView.root) {

    /** The holders read their binding as itemView and their host as activity. */
    @get:JvmName("binding") val itemView: V get() = mItemView
    @get:JvmName("host") val activity: BaseActivity get() = mActivity

    /**
     * Returns RecyclerView.NO_POSITION (-1) while the holder has no position in its bound adapter.
     */
    fun position(): Int = bindingAdapterPosition
    val binding: V get() = mItemView

    fun getActivity(): BaseActivity {
        return mActivity
    }

    fun getItemView(): V {
        return mItemView
    }
}
