/*
 * Runs a cloud-contact search lazily. Each subscription first calls clear() on the shared
 * cloudContactDaoManager, then emits the result of search(searchKey) and completes, so the two
 * calls always happen in that order.
 */
package com.allanex.mvpframework.model

import com.allanex.greendao.entry.CloudContact
import com.allanex.init.PingMeApplication
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class ContactSearchModel {
    fun searchContacts(searchKey: String): Observable<List<CloudContact>> {
        return Observable.create(
            ObservableOnSubscribe { e ->
                PingMeApplication.mApp.cloudContactDaoManager.clear()
                e.onNext(
                    PingMeApplication.mApp
                        .cloudContactDaoManager.search(searchKey)
                )
                e.onComplete()
            }
        )
    }
}
