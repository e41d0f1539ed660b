/*
 * Returns the verification response untouched on retcode 0, else a new ResultCodeException as the
 * value rather than as an error.
 */
package com.allanex.network

import com.allanex.base.BaseObjectBean
import com.allanex.been.VerificationVO
import java.io.Serializable

internal object VerificationResponseGate : (BaseObjectBean<VerificationVO>) -> Serializable {
    override fun invoke(it: BaseObjectBean<VerificationVO>): Serializable {
        return if (it.retcode != 0) ResultCodeException() else it
    }
}
