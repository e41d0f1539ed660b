/*
 * Plain Int error codes: 0 none, 1 network, 2 I/O.
 */
package app.download

class DownloadError {
    companion object {
        val NO_ERROR: Int = 0
        val NETWORK_ERROR: Int = 1
        val IO_ERROR: Int = 2
        private const val UNKNOWN_ERROR = 3
    }
}
