/*
 * Adds a deletion notice, with position and item, to PositionCallback.
 */
package com.allanex.widget

interface DeletableItemListener<T> : PositionCallback<T> {
    fun onItemDeleted(position: Int, item: T)
}
