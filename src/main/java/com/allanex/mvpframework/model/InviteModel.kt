/*
 * Reads the stored inviter tip and submits invite codes, each as an Observable.
 */
package com.allanex.mvpframework.model

import com.allanex.been.SetInviteVO
import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.init.PingMeApplication
import io.reactivex.Observable

class InviteModel {

    fun getInviterTip(): Observable<String> {
        // The tip is read from UserSettingsPrefs when subscribed, not when this method is called,
        // and is emitted once before completing.
        return Observable.create<String> {
            it.onNext(UserSettingsPrefs.getUserSettings().INVITER_TIP)
            it.onComplete()
        }
    }

    fun submitInviteCode(inviteCode: String): Observable<SetInviteVO> =
        PingMeApplication.getInstance().domain.setInviteCode(inviteCode)

}
