package com.allanex.been

data class ChangePlanVO(
    var planId: String = "",
    var type: Int = 0,
    /** How the option reads in the change dialog. */
    var title: String = ""
)
