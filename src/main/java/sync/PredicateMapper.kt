/*
 * A function from P to R that can also test a P.
 */
package sync

interface PredicateMapper<P, R> : (P) -> R {
    fun test(value: P): Boolean
}
