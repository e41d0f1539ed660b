/*
 * Fetches one GlideUrl over OkHttp and hands Glide an InputStream. loadData copies the URL and its
 * headers into a request, keeps Glide's callback and starts the call, and onResponse or onFailure
 * then report to that callback. cancel aborts the call in flight. cleanup closes the stream and
 * body and drops the callback, so loadData must run first.
 */
package image.loader

import android.os.Build
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import com.bumptech.glide.util.Preconditions

class OkHttpStreamFetcher(
    private val client: Call.Factory,
    private val url: GlideUrl,
) : DataFetcher<InputStream>, Callback {
    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null

    /**
     * Volatile so that a cancel() from another thread sees the call created in loadData.
     */
    @Volatile
    private var call: Call? = null
    private var callback: DataFetcher.DataCallback<in InputStream>? = null

    override fun getDataClass() = InputStream::class.java

    override fun cleanup() {
        try {
            // A failure while closing is ignored so the body below is still closed.
            stream?.close()
        } catch (_: IOException) {
        }
        responseBody?.close()
        callback = null
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder = Request.Builder().url(url.toStringUrl())
        val headers = url.getHeaders()
        for ((key, value) in headers) {
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        this.callback = callback
        call = client.newCall(request)

        // On Android O the call runs synchronously on the current thread, and a ClassCastException
        // from it is reported as an IOException. On every other version the call is enqueued and
        // the result arrives asynchronously.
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

    override fun getDataSource() = DataSource.REMOTE

    override fun onFailure(
        call: Call?,
        e: IOException,
    ) {
        callback!!.onLoadFailed(e)
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        // Kept so cleanup() can close it later.
        responseBody = response.body()
        if (response.isSuccessful) {
            val contentLength = Preconditions.checkNotNull(responseBody).contentLength()
            stream = ContentLengthInputStream.obtain(responseBody!!.byteStream(), contentLength)
            callback!!.onDataReady(stream)
        } else {
            // A non-2xx response, such as a 404, fails with the status message and that code.
            callback!!.onLoadFailed(HttpException(response.message(), response.code()))
        }
    }
}
