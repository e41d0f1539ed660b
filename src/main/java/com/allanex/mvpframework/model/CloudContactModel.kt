/*
 * Exposes two domain calls as Observables. One uploads an address book string together with an id.
 * The other fetches cloud contacts for a sinceTime and startTime pair.
 */
package com.allanex.mvpframework.model

import com.blankj.utilcode.util.LogUtils
import com.allanex.been.CloudContactList
import com.allanex.been.VerificationVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class CloudContactModel {
    fun verifyAddressBook(
        addressBook: String,
        id: String
    ): Observable<VerificationVO> {
        return PingMeApplication.mApp.domain.uploadAddressBook(addressBook, id)
    }

    fun fetchCloudContacts(
        sinceTime: String,
        startTime: String
    ): Observable<CloudContactList> {
        // This logging runs when the method is called, not when the returned Observable is
        // subscribed.
        LogUtils.i("===========sinceTime $sinceTime")
        return PingMeApplication.mApp.domain.getCloudContacts(
            sinceTime,
            startTime
        )
    }
}
