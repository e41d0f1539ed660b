/*
 * Plain Int codes for download state: 0 idle, 1 downloading, 2 completed.
 */
package app.download

class DownloadStatus {
    companion object {
        val IDLE: Int = 0
        val DOWNLOADING: Int = 1
        val COMPLETED: Int = 2
    }
}
