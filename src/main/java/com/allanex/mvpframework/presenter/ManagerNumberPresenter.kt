package com.allanex.mvpframework.presenter

import com.allanex.base.BaseActivity
import mvpview.ManagerNumberView

/**
 * Drives ManagerNumberWeActivity: MelteRexPresenter's number list and number request under the
 * screen's names, and whether every number of the list is checked.
 */
class ManagerNumberPresenter<T : ManagerNumberView>(activity: BaseActivity) : MelteRexPresenter<T>(activity) {
    private var allChecked = false

    fun isAllChecked(): Boolean = allChecked

    /** The list arrives through showVirtualPhones, which forwards to showPhoneNumbers. */
    fun loadNumbers() = loadVirtualPhones(true)

    /** The result arrives through showUnsubscribeResult, as for requestCall. */
    fun dial(telCode: String, phone: String) = requestCall(telCode, phone)

    fun setAllChecked(checked: Boolean) {
        allChecked = checked
    }

    /** The select-all row was tapped; the screen then reads the selection back from its list. */
    fun selectAll(checked: Boolean) {
        allChecked = checked
        view?.onOperationResult(true)
    }

    /** One number was checked or unchecked. */
    fun checkItem(checked: Boolean) {
        if (!checked) allChecked = false
        view?.onOperationResult(true)
    }
}
