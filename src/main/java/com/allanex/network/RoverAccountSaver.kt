/*
 * Consumes the output of a rover-account retcode check: a ResultCodeException is rethrown as an
 * ApiException with the same message and code, while a response has its result logged in through
 * the repository, after which a placeholder object is emitted.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.RoverAccountVO
import exceptions.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.Serializable

internal class RoverAccountSaver(private val repository: AccountRepository) : (Serializable) -> ObservableSource<out Any?>? {
    override fun invoke(it: Serializable): ObservableSource<out Any?>? {
        if (it is ResultCodeException) {
            throw ApiException(it.errorMessage, it.code)
        }
        val response: BaseObjectBean<RoverAccountVO> = it as BaseObjectBean<RoverAccountVO>
        repository.loginWithAccount(response.result, false)
        return Observable.just(Any())
    }
}
