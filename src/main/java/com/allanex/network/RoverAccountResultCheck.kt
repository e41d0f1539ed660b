/*
 * Passes a rover-account response through on retcode 0, else returns, without throwing, a
 * ResultCodeException holding the response's message and code.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.RoverAccountVO
import java.io.Serializable

internal object RoverAccountResultCheck : (BaseObjectBean<RoverAccountVO>) -> Serializable {
    override fun invoke(vo: BaseObjectBean<RoverAccountVO>): Serializable {
        if (vo.retcode != 0) {
            return ResultCodeException(vo.retmsg, vo.retcode)
        }
        return vo
    }
}
