/*
 * Converts a filtered verification value into a stream: it throws any ResultCodeException it
 * receives and otherwise casts the value to a response and emits it once.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.VerificationVO
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable

internal object VerificationStreamUnwrapper : (Serializable) -> ObservableSource<out BaseObjectBean<VerificationVO>?>? {
    override fun invoke(it: Serializable): ObservableSource<out BaseObjectBean<VerificationVO>?>? {
        if (it is ResultCodeException) throw it
        val response = it as BaseObjectBean<VerificationVO>
        return Observable.just(response)
    }
}
