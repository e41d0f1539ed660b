package com.allanex.been

import java.io.Serializable

/**
 * A group of plans with one planName, as shown on the plan screens; Serializable, as it is passed
 * to PlanDetailActivity.
 */
data class PlanVO2(
    var planName: String = "",
    var countryName: String = "",
    var popular: String = "",
    var urlDict: HashMap<String, String> = HashMap(),
    var planBriefList: List<PlanBriefBean> = emptyList(),
    var list: MutableList<PlanBean> = mutableListOf(),
    var selected: Boolean = false,
    var showPlanList: Boolean = false,
    var showDesc: Boolean = false
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
