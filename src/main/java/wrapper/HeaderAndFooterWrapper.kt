package wrapper

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the added header views above the rows of the wrapped adapter. Set the wrapper on the
 * RecyclerView and notify the wrapper, since it does not forward the wrapped adapter's own
 * notifications.
 */
class HeaderAndFooterWrapper<T>(adapter: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    private val inner = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private val headers = ArrayList<View>()

    fun addHeaderView(view: View) {
        headers.add(view)
    }

    override fun getItemCount(): Int = headers.size + inner.itemCount

    /**
     * Header n gets view type HEADER_TYPE + n; the wrapped adapter's types must stay below it.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < headers.size) HEADER_TYPE + position else inner.getItemViewType(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType >= HEADER_TYPE) object : RecyclerView.ViewHolder(headers[viewType - HEADER_TYPE]) {}
        else inner.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= headers.size) inner.onBindViewHolder(holder, position - headers.size)
    }

    companion object {
        private const val HEADER_TYPE = 100000
    }
}
