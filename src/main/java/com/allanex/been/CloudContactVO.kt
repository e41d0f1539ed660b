package com.allanex.been

/**
 * A contact as the cloud address book returns it; sortKey is filled in locally.
 */
data class CloudContactVO(
    var _id: String = "",
    var accountId: String = "",
    var name: String = "",
    var companyName: String = "",
    var email: String = "",
    var note: String = "",
    var date: String = "",
    var sortKey: String = "",
    var phoneList: MutableList<PhoneInfo> = mutableListOf()
)
