package image.loader

import android.os.Build
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import q1.i_2

class OkHttpStreamFetcher(
    private val client: Call.Factory,
    private val url: a2.g_2,
) : u1.d_2<InputStream>, Callback {
    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null

    /**
     * Volatile because cancel may read it from a thread other than the one that set it.
     */
    @Volatile
    private var call: Call? = null
    private var callback: u1.d_2.a_2<in InputStream>? = null

    override fun a() = InputStream::class.java

    /**
     * An error closing the stream is ignored so the body still closes and the callback is cleared.
     */
    override fun b() {
        try {
            stream?.close()
        } catch (_: IOException) {
        }
        responseBody?.close()
        callback = null
    }

    override fun c(priority: i_2, callback: u1.d_2.a_2<in InputStream>) {
        val requestBuilder = Request.Builder().url(url.h())
        val headers = url.e()
        // addHeader keeps repeated keys instead of replacing them.
        for ((key, value) in headers) {
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        this.callback = callback
        call = client.newCall(request)

        // On Android O the call runs synchronously here, with results sent through the same
        // callbacks.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            call!!.enqueue(this)
        } else {
            val currentCall = call!!
            try {
                onResponse(currentCall, currentCall.execute())
            } catch (e: IOException) {
                onFailure(currentCall, e)
            } catch (e: ClassCastException) {
                onFailure(currentCall, IOException("Workaround for framework bug on O", e))
            }
        }
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun e() = t1.a_2.REMOTE

    override fun onFailure(
        call: Call?,
        e: IOException,
    ) {
        callback!!.d(e)
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        // Kept so b() can close it later.
        responseBody = response.body()
        if (response.isSuccessful) {
            val contentLength = p2.j_2.d(responseBody).contentLength()
            stream = p2.c_2.b(responseBody!!.byteStream(), contentLength)
            callback!!.f(stream)
        } else {
            callback!!.d(t1.e_2(response.message(), response.code()))
        }
    }
}
