/*
 * Maps any verification result to a single boolean that is true only when the forward flag given
 * at construction equals 1.
 */
package com.allanex.network

import com.allanex.been.VerificationVO
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class ForwardFlagToBoolean(private val forward: Int) : (VerificationVO) -> ObservableSource<out Boolean?>? {
    override fun invoke(it: VerificationVO): ObservableSource<out Boolean?>? {
        return if (forward == 1) Observable.just(true) else Observable.just(false)
    }
}
