package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose rows come from the added delegates. A row's view type is the index of the first
 * delegate that matches it, so an item no delegate matches fails when its row is created.
 */
open class BaseListAdapter<T>(
    protected val context: Context,
    var items: MutableList<T>
) : RecyclerView.Adapter<BaseViewHolder>() {

    private val delegates = ArrayList<AdapterDelegate<T>>()

    /**
     * The item list under its other name.
     */
    protected var d: MutableList<T>
        get() = items
        set(value) {
            items = value
        }

    fun addItemDelegate(delegate: AdapterDelegate<T>) = apply { delegates.add(delegate) }

    fun addDelegate(delegate: AdapterDelegate<T>) = addItemDelegate(delegate)

    override fun getItemViewType(position: Int): Int =
        delegates.indexOfFirst { it.matches(items[position], position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(delegates[viewType].getLayoutId(), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        delegates[holder.itemViewType].convert(holder, items[position], position)
    }

    override fun getItemCount(): Int = items.size
}
