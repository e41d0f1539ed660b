/*
 * Takes a Disposable, as a subscribe hook does, and logs a warning then throws
 * NoConnectedNetworkException when no network is available.
 */
package com.allanex.network

import com.allanex.utils.NetworkUtils
import exceptions.NoConnectedNetworkException
import io.reactivex.disposables.Disposable
import logging.Logger

internal object NetworkAvailabilityCheck : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.warn("没有找到可用网络")
            throw NoConnectedNetworkException()
        }
    }
}
