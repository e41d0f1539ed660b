/*
 * Takes the output of a filter such as HandShakingResponseFilter: a ResultCodeException is
 * rethrown so the stream errors, and any other value is cast to the response and emitted once.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.HandShakingVO
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable

internal object HandShakingResponseUnwrapper :
	(Serializable) -> ObservableSource<out BaseObjectBean<HandShakingVO>?>? {
	override fun invoke(it: Serializable): ObservableSource<out BaseObjectBean<HandShakingVO>?>? {
		if (it is ResultCodeException) throw it
		val wrapper = it as BaseObjectBean<HandShakingVO>
		return Observable.just(wrapper)
	}
}
