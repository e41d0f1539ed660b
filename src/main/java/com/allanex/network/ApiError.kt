package com.allanex.network

import java.io.Serializable

/**
 * A response envelope with a non-zero code, kept as a value so a stream can turn it into an
 * ApiException further on.
 */
class ApiError(private val message: String?, private val code: Int) : Serializable {
    fun getErrorMessage() = message
    fun getCode() = code
}
