/*
 * Carries a list of PlanVO entries along with a phone-setup flag and an integer profile status.
 */
package com.allanex.been

import java.util.ArrayList

data class PlanListVO(
    var needSetPhone: Boolean = false,
    var profileStatus: Int = 0,
    var planList: List<PlanVO> = ArrayList()
)
