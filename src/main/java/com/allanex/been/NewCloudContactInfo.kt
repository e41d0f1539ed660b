package com.allanex.been

/**
 * A cloud contact as it is created or edited by the user.
 */
data class NewCloudContactInfo(
    var name: String = "",
    var companyName: String = "",
    var email: String = "",
    var note: String = "",
    var phoneList: MutableList<PhoneInfo> = mutableListOf()
)
