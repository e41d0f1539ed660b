package com.allanex.been

/**
 * The access number locked for receiving verification codes.
 */
data class LockVerificationVO(
    var number: LockNumber = LockNumber()
)
