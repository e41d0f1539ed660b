/*
 * Callback that receives the AccountInfo the user has selected.
 */
package com.allanex.widget

import com.allanex.been.AccountInfo

interface AccountSelectListener {
    fun onAccountSelected(accountInfo: AccountInfo)
}
