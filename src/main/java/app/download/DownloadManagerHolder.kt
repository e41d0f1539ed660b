package app.download

import android.content.Context

/** The app's one download manager; init gives it the executor and the folder downloads use. */
class DownloadManagerHolder private constructor() {
    var config: DownloadConfig? = null
        private set

    fun init(config: DownloadConfig) {
        this.config = config
    }

    companion object {
        private val manager = DownloadManagerHolder()

        fun getManager(context: Context) = manager
    }
}
