package com.allanex.ui.adapter

import s2.a_2

class ItemListProvider<T>(items:List<T>) : a_2<T> {

    private val items:List<T>

    init {
        this.items = items
    }

    override fun a(): Int {
        return items.size
    }

    override fun getItem(index: Int): T {
        // An out-of-range index, negative included, throws ArrayIndexOutOfBoundsException.
        if (index < 0 || index >= items.size)
            throw ArrayIndexOutOfBoundsException(index)
        return items[index]
    }
}
