/*
 * Response body that forwards its length and type to the wrapped body and counts bytes as its
 * source is read, reporting whole percentages to the listener found for the URL. The lookup
 * happens once, at construction, so the listener must already be in ProgressInterceptor's map.
 */
package image.loader

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody(
    url: String,
    private val responseBody: ResponseBody,
) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null
    private var progressListener: ProgressListener? = ProgressInterceptor.getListenerMap()[url]

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(ProgressSource(responseBody.source()))
        }
        return bufferedSource!!
    }

    private inner class ProgressSource(delegate: Source) : ForwardingSource(delegate) {
        private var bytesRead: Long = 0
        private var lastPercentage = 0

        override fun read(
            sink: Buffer,
            byteCount: Long,
        ): Long {
            val readBytes = super.read(sink, byteCount)
            val totalBytes = responseBody.contentLength()
            // An unknown or zero length (a contentLength() of -1 or 0) reports nothing, which also
            // avoids dividing by zero.
            if (totalBytes <= 0L) {
                return readBytes
            }

            if (readBytes == -1L) {
                bytesRead = totalBytes
            } else {
                bytesRead += readBytes
            }

            // For example, 512 of 2048 bytes gives 25. End of stream sets bytesRead to the total,
            // so the last report is 100. lastPercentage starts at 0, so 0 is never reported, and
            // once the total is reached the listener is dropped.
            val percentage = (bytesRead * 100F / totalBytes).toInt()

            if (percentage != lastPercentage) {
                progressListener?.onProgress(percentage)
            }

            if (progressListener != null && bytesRead == totalBytes) {
                progressListener = null
            }

            lastPercentage = percentage
            return readBytes
        }
    }
}
