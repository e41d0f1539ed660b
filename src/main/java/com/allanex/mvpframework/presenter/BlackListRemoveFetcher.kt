/*
 * Supplies the flatMap step of the remove-from-blacklist chain, turning a finished verification
 * request into a fresh blacklist fetch whose whole list the presenter then caches.
 */
package com.allanex.mvpframework.presenter

import com.allanex.been.BlackListVO
import com.allanex.been.VerificationVO
import com.allanex.init.PingMeApplication

import io.reactivex.ObservableSource

/**
 * Ignores the VerificationVO and fetches the blacklist again.
 */
internal object BlackListRemoveFetcher : (VerificationVO) -> ObservableSource<out BlackListVO> {
    override fun invoke(it: VerificationVO): ObservableSource<out BlackListVO> {
        return PingMeApplication.mApp.domain.getBlackList()
    }
}
