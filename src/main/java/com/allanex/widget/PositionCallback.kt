package com.allanex.widget

/**
 * Reports that the item at the given position was updated.
 */
interface PositionCallback<T> {
    fun onItemUpdated(position: Int, item: T)
}
