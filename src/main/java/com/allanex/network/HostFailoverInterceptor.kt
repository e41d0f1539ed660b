package com.allanex.network

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When a request fails to reach its host, tries the same request on the other hosts of the list
 * in order, and reports the host that answered to the listener. The last failure is rethrown when
 * none answers.
 */
class HostFailoverInterceptor(
    private val hosts: List<String>,
    private val listener: HostSwitchListener
) : Interceptor {

    interface HostSwitchListener {
        fun onHostChanged(newHost: String)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            var failure = e
            for (base in hosts) {
                val target = HttpUrl.parse(base) ?: continue
                if (target.host() == request.url().host()) continue
                val url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()
                try {
                    val response = chain.proceed(request.newBuilder().url(url).build())
                    listener.onHostChanged(target.host())
                    return response
                } catch (next: IOException) {
                    failure = next
                }
            }
            throw failure
        }
    }
}
