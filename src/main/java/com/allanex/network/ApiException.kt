/*
 * A Throwable that carries an integer code along with its message.
 */
package com.allanex.network

/**
 * 自定义API异常类
 */
class ApiException(message: String, val code: Int) : Throwable(message) {
    val errorMessage: String = message
    constructor() : this("", 0)
}
