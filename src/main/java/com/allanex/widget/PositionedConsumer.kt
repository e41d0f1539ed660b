/*
 * Callback interface delivering an item together with its integer position.
 */
package com.allanex.widget

interface PositionedConsumer<T> {
    fun onItemPosition(it: T, position: Int)
}
