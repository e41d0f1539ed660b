package m9

interface l_2<P1, R> : e9.c_2<R> {
    fun invoke(p1: P1): R
}
