/*
 * Passes a handshake response through when its retcode is 0, and returns a ResultCodeException in
 * its place otherwise, without throwing.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.HandShakingVO
import java.io.Serializable

internal object HandShakingResponseFilter : (BaseObjectBean<HandShakingVO>) -> Serializable {
    override fun invoke(it: BaseObjectBean<HandShakingVO>): Serializable {
        return if (it.retcode != 0) ResultCodeException() else it
    }
}
