/*
 * Copies the invite bonus and inviter tip from an invite-code result into the saved user settings,
 * then emits whether the friends entry should be hidden.
 */
package com.allanex.network

import com.allanex.been.InviteCodeVO
import com.allanex.been.UserSettingsInfo
import com.allanex.greendao.manager.UserSettingsPrefs
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object InviteCodeSettingsSaver : (InviteCodeVO) -> ObservableSource<out Boolean?>? {
    override fun invoke(it: InviteCodeVO): ObservableSource<out Boolean?>? {
        // Hidden is the inverse of canSetInviter, so a user who cannot set an inviter gets true.
        val isFriendsHide = !it.canSetInviter
        val settings: UserSettingsInfo = UserSettingsPrefs.getUserSettingsInfo()
        settings.setINVITE_GIF(it.getInviteBonus())
        settings.setINVITER_TIP(it.getSetInviterTip())
        UserSettingsPrefs.saveUserSettingsInfo(settings)
        return Observable.just(isFriendsHide)
    }
}
