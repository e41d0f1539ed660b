package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Single-layout adapter: every row inflates layoutId and is filled by bindItem. The list is kept
 * as given, so changes to it show after notifyDataSetChanged.
 */
abstract class BaseRecyclerAdapter<T>(
    protected val context: Context,
    private val layoutId: Int,
    protected val items: List<T>
) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Subclasses override this or convert; by default it hands the row to convert.
     */
    open fun bindItem(holder: BaseViewHolder, t: T, position: Int) {
        convert(holder, t, position)
    }

    open fun convert(holder: BaseViewHolder, t: T, position: Int) {}
}
