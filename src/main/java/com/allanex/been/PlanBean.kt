/*
 * Holds one plan's price, period, country, discount and description fields, mostly as strings,
 * with flags for selection and current plan. Because equals and hashCode use only planId, beans
 * differing only in selection state count as the same plan in sets and maps.
 */
package com.allanex.been

import java.io.Serializable

data class PlanBean(
    var planId: String = "0",
    var planRent: String = "",
    var chargeType: String = "",
    var countryName: String = "",
    var planRentPeriod: String = "",
    var planSubRentPeriod: String = "",
    var discount: String = "",
    var selected: Boolean = false,
    var isCurrentPlan: Boolean = false,
    var planDescList: List<PlanDesc> = emptyList(),
    var planOption: String = "",
    var nextPaymentDate: String = "",
) : Serializable {

    // Plans are compared by their id only.
    override fun equals(other: Any?): Boolean {
        return if (other is PlanBean) planId == other.planId else false
    }

    /**
     * Hashing planId alone keeps hashCode consistent with equals, so equal plans always share a
     * hash bucket.
     */
    override fun hashCode(): Int = planId.hashCode()

    companion object {
        private const val serialVersionUID = 1L
    }
}
