package mvpview

import com.allanex.base.BaseView
import com.allanex.been.DevicesVO

/**
 * The signed-in devices screen (ManageDevicesActivity), driven by DevicePresenter.
 */
interface DevicesView : BaseView {
    fun addDevice(result: DevicesVO)

    fun onDeviceRemoved(position: Int)

    fun showDevices(result: DevicesVO) = addDevice(result)

    fun removeDevice(position: Int) = onDeviceRemoved(position)
}
