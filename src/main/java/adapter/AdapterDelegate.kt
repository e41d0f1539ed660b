package adapter

/**
 * One row type of a BaseListAdapter: the first delegate whose matches returns true inflates its
 * layout and fills the row.
 */
interface AdapterDelegate<T> {
    fun getLayoutId(): Int

    fun matches(item: T, position: Int): Boolean

    fun convert(holder: BaseViewHolder, t: T, position: Int)
}
