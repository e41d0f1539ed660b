package media

import android.media.MediaMetadataRetriever

/** Reads the length of an audio file. */
object DurationCalculator {
    /** The duration in milliseconds, or 0 when the file cannot be read. */
    fun durationOf(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }
}
