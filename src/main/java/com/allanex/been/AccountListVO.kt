/*
 * Holds a mutable list of AccountInfo entries, empty by default.
 */
package com.allanex.been

data class AccountListVO(
    var phoneList: MutableList<AccountInfo> = ArrayList()
)
