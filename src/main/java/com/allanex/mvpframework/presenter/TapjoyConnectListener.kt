/*
 * Bridges Tapjoy's connect callback into the stream from ProfilePresenter2.loadAdUnits: on success
 * it runs initTapjoy and emits one item, and on failure it only logs.
 */
package com.allanex.mvpframework.presenter

import com.blankj.utilcode.util.LogUtils
import com.tapjoy.TJConnectListener
import io.reactivex.ObservableEmitter

class TapjoyConnectListener(
    private val presenter: ProfilePresenter2,
    private val emitter: ObservableEmitter<Any>
) : TJConnectListener {

    override fun onConnectSuccess() {
        LogUtils.i("ProfilePresenter tapJoy onConnectSuccess")
        presenter.initTapjoy()
        emitter.onNext(Any())
    }

    override fun onConnectFailure() {
        LogUtils.i("ProfilePresenter tapJoy onConnectFailure")
    }

}
