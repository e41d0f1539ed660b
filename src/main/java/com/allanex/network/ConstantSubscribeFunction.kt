/*
 * A function that ignores the HandShakingVO it receives and returns the SubscribeVO it was built
 * with.
 */
package com.allanex.network

import com.allanex.been.HandShakingVO
import com.allanex.been.SubscribeVO

internal class ConstantSubscribeFunction(
    private val subscribe: SubscribeVO
) : Function1<HandShakingVO, SubscribeVO> {
    override fun invoke(handShaking: HandShakingVO): SubscribeVO {
        return subscribe
    }
}
