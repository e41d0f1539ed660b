package com.allanex.been

data class InviteInfoVO(
    var inviteHint: String = "",
    var affiliateHint: String = "",
    var affiliateUrl: String = ""
)
