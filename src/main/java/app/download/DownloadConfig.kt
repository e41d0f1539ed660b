/*
 * Gathers download settings in a Builder and turns them into an immutable DownloadConfig holding
 * an executor and a cache directory. The setters only record values. build() first fills in
 * whatever is still missing, then hands the builder to the DownloadConfig constructor, which
 * copies its fields. Pool size and thread priority are used only when build() has to create the
 * executor itself, so they must be set before build(). A caller-supplied executor makes them have
 * no effect.
 */
package app.download

import android.content.Context
import com.allanex.utils.FormatUtils
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger

/**
 * executor and cacheDir are nullable here and are filled only when the builder has gone through
 * build().
 */
class DownloadConfig(builder: Builder) {
    private val context = builder.context
    val executor = builder.executor
    private val customExecutor = builder.isCustomExecutor
    val cacheDir = builder.cacheDir

    class Builder(context: Context) {
        private var corePoolSize = DEFAULT_CORE_POOL_SIZE
        private var threadPriority = DEFAULT_THREAD_PRIORITY
        var executor: Executor? = null
            private set
        // True when the executor was supplied by the caller instead of created by build().
        var isCustomExecutor: Boolean = false
            private set
        val context: Context = context.applicationContext
        var cacheDir: File? = null
            private set

        /**
         * When no executor was given, it creates a fixed pool whose core and maximum sizes are
         * both corePoolSize. With the default of 3, a fourth concurrent task waits in the
         * unbounded deque. The 30 ms keep-alive only applies to threads above the core size, and
         * this pool never has any.
         */
        private fun ensureExecutor() {
            if (this.executor == null) {
                val queue = LinkedBlockingDeque<Runnable>()
                val factory = Builder.Companion.DefaultThreadFactory(this.threadPriority)
                executor = ThreadPoolExecutor(
                    this.corePoolSize,
                    this.corePoolSize,
                    30,
                    TimeUnit.MILLISECONDS,
                    queue,
                    factory
                )
            } else {
                // Any executor present at this point counts as custom, so DownloadConfig can tell
                // caller-owned executors from created ones.
                isCustomExecutor = true
            }
            // An explicit setCacheDir value always wins over the default "Download" folder.
            if (this.cacheDir == null) {
                cacheDir = createDownloadDir(this.context, "Download")
            }
        }

        fun build(): DownloadConfig {
            this.ensureExecutor()
            return DownloadConfig(this)
        }

        fun setCacheDir(dir: File): Builder {
            cacheDir = dir
            return this
        }

        fun setExecutor(executor: Executor): Builder {
            this.executor = executor
            return this
        }

        /**
         * Takes effect only if no executor has been set by the time build() runs.
         */
        fun setCorePoolSize(corePoolSize: Int): Builder {
            if (this.executor != null) {
                Logger.log("Call this no use because taskExecutor is not null.")
            }
            this.corePoolSize = corePoolSize
            return this
        }

        fun setThreadPriority(threadPriority: Int): Builder {
            if (this.executor != null) {
                Logger.log("Call this no use because taskExecutor is not null.")
            }
            // Clamps the priority into Thread's range, so 0 becomes 1 and 15 becomes 10.
            if (threadPriority < Thread.MIN_PRIORITY) {
                this.threadPriority = Thread.MIN_PRIORITY
            } else if (threadPriority > Thread.MAX_PRIORITY) {
                this.threadPriority = Thread.MAX_PRIORITY
            } else {
                this.threadPriority = threadPriority
            }
            return this
        }

        companion object {
            private val DEFAULT_CORE_POOL_SIZE: Int = 3
            private val DEFAULT_THREAD_PRIORITY: Int = 4

            /**
             * mkdir creates only the last path segment. If the app storage parent is missing, it
             * fails, and the method falls back to the context's cache directory.
             */
            fun createDownloadDir(context: Context, cacheDir: String): File {
                val dir = File(FormatUtils.getAppStorageDirectory(), cacheDir)
                return if (!dir.exists() && !dir.mkdir()) {
                    context.cacheDir
                } else {
                    dir
                }
            }

            class DefaultThreadFactory(private val threadPriority: Int) : ThreadFactory {
                /**
                 * The thread group is taken from whichever thread constructs the factory, normally
                 * the one calling build().
                 */
                private val group: ThreadGroup = Thread.currentThread().threadGroup
                private val threadNumber = AtomicInteger(1)
                /**
                 * Each factory takes the next pool number, so the first factory's threads are
                 * named file-1-thread-1, file-1-thread-2 and so on.
                 */
                private val namePrefix = "file-" + POOL_NUMBER.getAndIncrement() + "-thread-"

                override fun newThread(runnable: Runnable): Thread {
                    val thread = Thread(this.group, runnable, namePrefix + this.threadNumber.getAndIncrement())
                    thread.priority = this.threadPriority
                    // Threads inherit daemon status from their creator, so this forces every pool
                    // thread to be non-daemon.
                    if (thread.isDaemon) {
                        thread.isDaemon = false
                    }
                    return thread
                }

                companion object {
                    private val POOL_NUMBER: AtomicInteger = AtomicInteger(1)
                }
            }
        }
    }

}
