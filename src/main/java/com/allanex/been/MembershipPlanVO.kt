package com.allanex.been

data class MembershipPlanVO(
    var benefits: String = "",
    var planList: List<ValidPlanVO> = emptyList()
)
