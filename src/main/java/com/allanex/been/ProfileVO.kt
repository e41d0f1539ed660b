package com.allanex.been

/**
 * The account's profile and how far it is filled in.
 */
data class ProfileVO(
    var profileStatus: Int = 0,
    var firstName: String = "",
    var lastName: String = "",
    var address: String = "",
    var city: String = "",
    var province: String = "",
    var postalCode: String = "",
    var regionCode: String = ""
)
