/*
 * Wraps any value in an Observable that emits it once and completes.
 */
package com.allanex.network

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object JustObservableWrapper : (Any) -> ObservableSource<out Any> {
    override fun invoke(o: Any): ObservableSource<out Any> {
        return Observable.just(o)
    }
}
