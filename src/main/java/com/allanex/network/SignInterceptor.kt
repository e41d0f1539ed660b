package com.allanex.network

import com.allanex.utils.FormatUtils
import java.security.MessageDigest
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the fixed headers to every request and signs it: the query gets signDate, and then sign,
 * which is sign() of the query text before it ("a=1&signDate=…"), as the captcha URL is built.
 */
class SignInterceptor private constructor(private val headers: Map<String, String?>) : Interceptor {

    class Builder {
        private val headers = LinkedHashMap<String, String?>()
        fun addHeader(name: String, value: String?) = apply { headers[name] = value }
        fun addHeaders(headers: Map<String, String?>) = apply { this.headers.putAll(headers) }
        fun build2() = SignInterceptor(headers)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        // Headers without a value are left out.
        headers.forEach { (name, value) -> if (value != null) builder.header(name, value) }
        val query = request.url().query()
        val params = (if (query.isNullOrEmpty()) "" else "$query&") + "signDate=${FormatUtils.signDate}"
        val url = request.url().newBuilder().query(params).addQueryParameter("sign", sign(params)).build()
        return chain.proceed(builder.url(url).build())
    }

    companion object {
        /** The signature of a parameter text: its SHA-256 digest in lower-case hex. */
        @JvmStatic
        fun sign(params: String): String =
            MessageDigest.getInstance("SHA-256").digest(params.toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}
