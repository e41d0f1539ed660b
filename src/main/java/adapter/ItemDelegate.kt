package adapter

/**
 * AdapterDelegate under the names layoutId and bind.
 */
interface ItemDelegate<T> : AdapterDelegate<T> {
    fun layoutId(): Int

    fun bind(holder: BaseViewHolder, data: T, position: Int)

    override fun getLayoutId(): Int = layoutId()

    override fun convert(holder: BaseViewHolder, t: T, position: Int) = bind(holder, t, position)
}
