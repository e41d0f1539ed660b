/*
 * A stateless function that ignores the given RoverAccountVO and always emits a single true
 * through Observable.just.
 */
package com.allanex.network

import com.allanex.been.RoverAccountVO

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object ConstantTrueFunction : Function1<RoverAccountVO, ObservableSource<out Boolean?>> {
    override fun invoke(account: RoverAccountVO): ObservableSource<out Boolean?> {
        return Observable.just(true)
    }
}
