package com.allanex.been

/**
 * A plan as the server lists it; plans sharing a planName are grouped into one PlanVO2.
 */
data class PlanVO(
    var planId: String = "",
    var planName: String = "",
    var countryName: String = "",
    var chargeType: String = "",
    var planRent: String = "",
    var planRentPeriod: String = "",
    var planSubRentPeriod: String = "",
    var discount: String = "",
    var planOption: String = "",
    var popular: String = "",
    var nextPaymentDate: String = "",
    var urlDict: HashMap<String, String> = HashMap(),
    var planDescList: List<PlanDesc> = emptyList(),
    var planBriefList: List<PlanBriefBean> = emptyList()
)
