package com.allanex.been

/**
 * A local address-book contact as it is uploaded to the cloud; localId is its id on the phone.
 */
data class CloudContactInfo(
    var localId: String = "",
    var name: String = "",
    var companyName: String = "",
    var email: String = "",
    var phoneList: MutableList<PhoneInfo> = mutableListOf()
)
