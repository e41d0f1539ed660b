/*
 * Exposes a fixed list to the wheel picker through WheelAdapter, reporting its size and returning
 * items by index.
 */
package com.allanex.ui.adapter

import com.contrarywind.adapter.WheelAdapter

class ItemListProvider<T>(items:List<T>) : WheelAdapter<T> {

    private val items:List<T>

    init {
        this.items = items
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    override fun getItem(index: Int): T {
        if (index < 0 || index >= items.size)
            throw ArrayIndexOutOfBoundsException(index)
        return items[index]
    }
}
