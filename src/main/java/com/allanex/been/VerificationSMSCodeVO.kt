/*
 * Pairs a list of Number values with realNumberIndex, which defaults to -1, outside any valid
 * index.
 */
package com.allanex.been

data class VerificationSMSCodeVO(
    var numbers: List<Number> = mutableListOf(),
    var realNumberIndex: Int = -1,
)
