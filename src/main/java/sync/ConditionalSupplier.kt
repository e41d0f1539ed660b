/*
 * A function returning a T that also reports whether its condition is met.
 */
package sync

interface ConditionalSupplier<T> : () -> T {
    fun isSatisfied(): Boolean
}
