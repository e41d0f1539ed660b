/*
 * Single-method callback interface that receives one value of type T.
 */
package com.allanex.widget

interface ValueCallback2<T> {
    fun onValue(it: T)
}
