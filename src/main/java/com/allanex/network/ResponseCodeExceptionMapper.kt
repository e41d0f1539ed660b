/*
 * Turns a generic response into its result when retcode is 0, and otherwise throws an exception
 * chosen by retcode and result type. Four code groups get a typed exception that also carries the
 * result, but only when the result has the expected type; a type mismatch or any unlisted code
 * throws a plain ApiException with the message and code.
 */
package com.allanex.network

import android.text.TextUtils
import com.allanex.base.BaseObjectBean
import com.allanex.been.QRatesVO
import com.allanex.been.RequestToVerifyVO
import com.allanex.been.SmsIdVO
import com.allanex.been.SubscribeVO
import exceptions.AdCallException
import exceptions.ApiException
import exceptions.FirstTollFreeMsgException
import exceptions.ProfileIncompleteException
import exceptions.RequestToVerifyException

internal object ResponseCodeExceptionMapper : (BaseObjectBean<*>) -> Any? {
    override fun invoke(it: BaseObjectBean<*>): Any? {
        val retcode = it.retcode
        val retmsg: String? = it.retmsg
        val data = it.result
        return when (retcode) {
            0 -> data
            300007, 300008 -> if (data is QRatesVO) {
                throw AdCallException(retmsg, retcode, data as QRatesVO)
            } else {
                throw ApiException(retmsg, retcode)
            }

            // Example: retcode 300030 with an SmsIdVO result throws FirstTollFreeMsgException
            // holding that result, while the same code with any other result throws ApiException.
            300030 -> if (data is SmsIdVO) {
                throw FirstTollFreeMsgException(retmsg, retcode, data as SmsIdVO)
            } else {
                throw ApiException(retmsg, retcode)
            }

            100023 -> if (data is SubscribeVO) {
                throw ProfileIncompleteException(
                    retmsg,
                    retcode,
                    data as SubscribeVO
                )
            } else {
                throw ApiException(
                    retmsg,
                    retcode
                )
            }

            // A non-empty url is also required: retcode 300004 with a RequestToVerifyVO whose url
            // is empty throws ApiException, not RequestToVerifyException.
            300004, 100020 -> if (data is RequestToVerifyVO && !TextUtils.isEmpty((data as RequestToVerifyVO).url)) {
                throw RequestToVerifyException(retmsg, retcode, data as RequestToVerifyVO)
            } else {
                throw ApiException(retmsg, retcode)
            }

            else -> throw ApiException(retmsg, retcode)
        }
    }
}
