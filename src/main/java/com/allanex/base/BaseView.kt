package com.allanex.base

/**
 * Callbacks a presenter uses; implementers decide how loading and errors are shown.
 */
interface BaseView {
    fun showLoading()

    fun hideLoading()

    fun onError(throwable: Throwable)

    fun ensureLoadingHidden()

    /** Presenters' other names for showLoading and hideLoading. */
    fun showProgress() = showLoading()

    fun hideProgress() = hideLoading()

    fun dismissLoading() = hideLoading()
}
