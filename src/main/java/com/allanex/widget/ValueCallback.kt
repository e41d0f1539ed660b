/*
 * Single-method callback for a chosen value, so lambdas can implement it.
 */
package com.allanex.widget

fun interface ValueCallback<T> {
    fun onValueSelected(value: T)
}
