/*
 * OkHttp interceptor that wraps each response body in a ProgressResponseBody keyed by the
 * request's URL string, and passes responses without a body through unchanged. The companion holds
 * one map shared by all instances. ImageLoader stores a ProgressListener under a URL there before
 * loading and removes it afterward.
 */
package image.loader

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val url = request.url().toString()
        val responseBody = response.body()
        return if (responseBody == null) {
            response
        } else {
            response.newBuilder().body(ProgressResponseBody(url, responseBody)).build()
        }
    }

    companion object {
        private val listeners: MutableMap<String, ProgressListener> = HashMap()

        fun getListenerMap(): MutableMap<String, ProgressListener> {
            return listeners
        }

        fun addListener(url: String, listener: ProgressListener) {
            getListenerMap()[url] = listener
        }

        fun removeListener(url: String) {
            getListenerMap().remove(url)
        }
    }
}
