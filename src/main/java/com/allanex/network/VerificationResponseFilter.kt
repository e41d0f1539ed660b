/*
 * Keeps a verification response with retcode 0 and returns a ResultCodeException in its place for
 * any other code.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.VerificationVO
import java.io.Serializable

internal object VerificationResponseFilter : (BaseObjectBean<VerificationVO>) -> Serializable {
    override fun invoke(it: BaseObjectBean<VerificationVO>): Serializable {
        return if (it.retcode != 0) ResultCodeException() else it
    }
}
