/*
 * Holds one download's id, URL and output file, with a required listener and an optional progress
 * listener.
 */
package app.download

import listener.DownloadProgressListener
import listener.DownloadingListener
import java.io.File

class DownloadTask(
    val id: String,
    val url: String,
    val outFile: File,
    val onDownloadingListener: DownloadingListener,
    val onDownloadProgressListener: DownloadProgressListener?
)
