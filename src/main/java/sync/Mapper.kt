/*
 * A named function type that maps a P to an R.
 */
package sync

interface Mapper<P, R> : (P) -> R
