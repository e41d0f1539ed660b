/*
 * Declares a one-argument function type whose invoke maps a P1 to an R.
 */
package m9

interface l_2<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}
