/*
 * Ignores the rover account it receives and always emits a single true.
 */
package com.allanex.network

import com.allanex.been.RoverAccountVO
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object RoverAccountToTrue : (RoverAccountVO) -> ObservableSource<out Boolean?>? {
    override fun invoke(it: RoverAccountVO): ObservableSource<out Boolean?>? {
        return Observable.just(true)
    }
}
