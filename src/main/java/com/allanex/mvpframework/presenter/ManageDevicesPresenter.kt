/*
 * Lists devices and deletes one through DeviceRepository, and reports to a DevicesView. Each
 * request returns early when no view is attached and shows a loading indicator that is hidden on
 * success and on error.
 */
package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.been.DevicesBeenVO
import com.allanex.mvpframework.model.DeviceRepository
import mvpview.DevicesView

class DevicePresenter(activity: BaseActivity) : Presenter<DevicesView>(activity) {
    private val model = DeviceRepository()//创建数据访问类

    fun deleteDevice(position: Int, m: DevicesBeenVO) {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        // The delete request is model.getVerification called with the device id.
        activity.subscribeDefault("delDevice", model.getVerification(m.deviceId), { response ->
            view?.hideLoading()
            // Only the row at position is removed and the list is not reloaded, so position must
            // still match the view's current list.
            view?.removeDevice(position)
        }, { error ->
            view?.hideLoading()
            view?.onError(error)
        })
    }

    fun loadDevices() {
        if (!isViewAttached) {
            return
        }
        view?.showLoading()
        activity.subscribeDefault("getDevicesList", model.getDevices(), { response ->
            view?.hideLoading()
            // Errors from either request go to onError after loading is hidden.
            view?.showDevices(response)
        }, { error ->
            view?.hideLoading()
            view?.onError(error)
        })

    }
}
