package listener

/** Told about a download task while it runs. */
interface DownloadingListener

/** Told about a download task's progress. */
interface DownloadProgressListener
