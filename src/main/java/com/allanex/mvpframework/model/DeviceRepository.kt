/*
 * Removes a device by id and fetches the device list from the domain object, ordering devices
 * flagged isMyDevice first.
 */
package com.allanex.mvpframework.model

import com.allanex.been.DevicesVO
import com.allanex.been.VerificationVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class DeviceRepository {

    fun getVerification(id: String): Observable<VerificationVO> {
        return PingMeApplication.getInstance().domain.removeDevice(id)
    }

    fun getDevices(): Observable<DevicesVO> {
        // Sorts in place; sortWith is stable, so the other devices keep the order the domain
        // returned.
        return PingMeApplication.getInstance().domain.getDevices().doOnNext { devices ->
            devices.deviceList.sortWith { obj1, obj2 ->
                if (obj1 != null && obj1.isMyDevice) -1
                else if (obj2 != null && obj2.isMyDevice) 1
                else 0
            }
        }
    }

}
