/*
 * Ignores the handshake result and returns the subscribe value fixed at construction.
 */
package com.allanex.network

import com.allanex.been.HandShakingVO
import com.allanex.been.SubscribeVO

internal class SubscribeConstant(private val v: SubscribeVO) : (HandShakingVO) -> SubscribeVO {
    override fun invoke(it: HandShakingVO): SubscribeVO {
        return v
    }
}
