/*
 * Wraps a response result with retcode and retmsg; serializing it also needs T to be serializable.
 */
package com.allanex.base

import java.io.Serializable

data class BaseObjectBean<T>(
    var result: T,
    var retcode: Int,
    var retmsg: String
) : Serializable
