/*
 * Ignores the set-invite result and posts a BalanceRecheckEvent with true on the default EventBus.
 */
package com.allanex.network

import com.allanex.been.SetInviteVO
import events.BalanceRecheckEvent
import org.greenrobot.eventbus.EventBus

internal object InviteSetEventPoster : (SetInviteVO) -> Unit {
    override fun invoke(vo: SetInviteVO) {
        EventBus.getDefault().post(BalanceRecheckEvent(true))
    }
}
