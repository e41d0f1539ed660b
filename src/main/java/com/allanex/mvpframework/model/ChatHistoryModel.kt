/*
 * Reads one room's stored chat records through the application's recordDaoManager inside
 * Observable.create, and emits that single list to subscribers without ever calling onComplete.
 */
package com.allanex.mvpframework.model

import com.allanex.greendao.entry.RecordVO
import com.allanex.init.PingMeApplication
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class ChatHistoryModel {
    fun getChatHistory(roomId: String): Observable<List<RecordVO>> {
        return Observable.create { e: ObservableEmitter<List<RecordVO>> ->
            e.onNext(
                PingMeApplication.mApp
                    .recordDaoManager.getHistory(roomId)
            )
        }
    }
}
