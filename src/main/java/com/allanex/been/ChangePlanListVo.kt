package com.allanex.been

/**
 * The plans a number can change to, shown by ChangePlanDialogBuilder.
 */
data class ChangePlanListVo(
    var list: List<ChangePlanVO> = emptyList()
)
