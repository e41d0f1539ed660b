/*
 * Reuses the list adapter but replaces its delegate with VirtualPhoneSelectDelegate right after
 * construction, and exposes that delegate's selected phone.
 */
package com.allanex.ui.adapter

import com.allanex.base.BaseActivity
import com.allanex.been.MelteRex
import phoneselect.VirtualPhoneSelectDelegate

class MelteRexSelectAdapter(
    activity: BaseActivity,
    listener: MelteRexListAdapter.MelteRexListener
) : MelteRexListAdapter(activity, listener) {
    init {
        presenter = VirtualPhoneSelectDelegate(activity)
    }

    fun getSelectedPhone(): MelteRex? = presenter.selectedPhone
}
