/*
 * Replaces any handshake result with the verification value held since construction.
 */
package com.allanex.network

import com.allanex.been.HandShakingVO
import com.allanex.been.VerificationVO

internal class VerificationConstant(private val v: VerificationVO) : (HandShakingVO) -> VerificationVO {
    override fun invoke(it: HandShakingVO): VerificationVO {
        return v
    }
}
