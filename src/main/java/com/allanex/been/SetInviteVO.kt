/*
 * Carries one balance as a Float, defaulting to zero when not supplied.
 */
package com.allanex.been

data class SetInviteVO(
    var balance: Float = 0f
)
