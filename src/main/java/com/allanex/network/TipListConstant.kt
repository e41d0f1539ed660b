/*
 * Discards the handshake result and returns the tip list supplied at construction.
 */
package com.allanex.network

import com.allanex.been.HandShakingVO
import com.allanex.been.TipListVO

internal class TipListConstant(private val v: TipListVO) : (HandShakingVO) -> TipListVO {
    override fun invoke(it: HandShakingVO): TipListVO {
        return v
    }
}
