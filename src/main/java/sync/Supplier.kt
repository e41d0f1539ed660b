/*
 * A named function type that produces a T from no arguments.
 */
package sync

interface Supplier<T> : () -> T
