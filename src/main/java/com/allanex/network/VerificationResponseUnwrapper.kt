/*
 * Pairs with a verification filter: a ResultCodeException input is thrown so the Observable chain
 * errors, while a response is emitted once as an Observable.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.VerificationVO
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable

internal object VerificationResponseUnwrapper :
	(Serializable) -> ObservableSource<out BaseObjectBean<VerificationVO>?>? {
	override fun invoke(it: Serializable): ObservableSource<out BaseObjectBean<VerificationVO>?>? {
		if (it is ResultCodeException) throw it
		val wrapper = it as BaseObjectBean<VerificationVO>
		return Observable.just(wrapper)
	}
}
