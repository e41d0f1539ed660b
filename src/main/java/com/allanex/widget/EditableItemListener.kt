/*
 * Adds insert and remove notices, each with position and item, to PositionCallback.
 */
package com.allanex.widget

interface EditableItemListener<T> : PositionCallback<T> {
    fun onItemInserted(position: Int, item: T)
    fun onItemRemoved(position: Int, item: T)
}
