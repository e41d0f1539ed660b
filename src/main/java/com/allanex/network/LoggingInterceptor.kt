package com.allanex.network

import logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each call: Low the request line, the response code and the time taken; High also the
 * request headers and up to 64 KB of the response body.
 */
class LoggingInterceptor(private val level: Level) : Interceptor {

    enum class Level { Low, High }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.High) Logger.d(request.headers())
        val start = System.nanoTime()
        val response = chain.proceed(request)
        Logger.d("%s %s -> %d (%d ms)", request.method(), request.url(), response.code(),
            (System.nanoTime() - start) / 1_000_000)
        if (level == Level.High) Logger.d(response.peekBody(64 * 1024L).string())
        return response
    }
}
