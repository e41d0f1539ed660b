package com.allanex.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T : RecyclerView.ViewHolder, D>(activity: BaseActivity) : RecyclerView.Adapter<T>() {
    private val activity: BaseActivity
    private var data: D? = null

    /**
     * Unlike setData, this does not notify the adapter; the caller must signal the change or rows
     * stay stale.
     */
    protected fun storeData(data: D) {
        this.data = data
    }

    open fun setData(data: D) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: T,
        position: Int
    ) {
        // The view type is looked up once per position and passed on, so bindItem need not ask for
        // it again.
        val itemViewType = getItemViewType(position)
        bindItem(holder, position, itemViewType)
    }

    /**
     * Binds the item at [position] to [holder]; [viewType] is the item's view type.
     */
    abstract fun bindItem(
        holder: T,
        position: Int,
        viewType: Int
    )

    protected fun getActivity(): BaseActivity {
        return activity
    }

    private val typeMask = 0x0fff

    init {
        this.activity = activity
    }

    /**
     * Null until storeData or setData is first called.
     */
    protected val currentData: D?
        get() = data

    // The names the popup adapters use for the host and the data.
    protected val mActivity: BaseActivity get() = activity
    protected val items: D? get() = data
    protected fun getData(): D? = data


}
