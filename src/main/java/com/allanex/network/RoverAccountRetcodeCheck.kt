/*
 * Returns the response itself when retcode is 0; for any other code it returns a
 * ResultCodeException built from retmsg and retcode instead of throwing.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.RoverAccountVO
import java.io.Serializable

internal object RoverAccountRetcodeCheck : (BaseObjectBean<RoverAccountVO>) -> Serializable {
    override fun invoke(vo: BaseObjectBean<RoverAccountVO>): Serializable {
        if (vo.retcode != 0) {
            return ResultCodeException(vo.retmsg, vo.retcode)
        }
        return vo
    }
}
