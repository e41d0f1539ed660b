package logging

import android.util.Log
import java.util.IllegalFormatException

/** How much the Logger writes: FULL everything, NONE nothing. */
enum class LogLevel { FULL, NONE }

/**
 * The app's log facade over android.util.Log; the several names of each level are the ones the
 * callers use. A message with arguments is formatted with String.format when it holds a '%',
 * otherwise the arguments are appended; a Throwable is written with its stack trace.
 */
object Logger {

    class Settings(internal val tag: String) {
        private var level = LogLevel.FULL
        val logLevel get() = level

        /** Messages are written without method frames, so the count is not used. */
        fun methodCount(count: Int) = this
        fun build() = this
        fun setLogLevel(level: LogLevel) = apply { this.level = level }
    }

    private var settings = Settings("Logger")

    @JvmStatic fun init(tag: String) = Settings(tag).also { settings = it }
    @JvmStatic fun getSettings() = settings

    @JvmStatic fun e(message: Any?, vararg args: Any?) = write(Log.ERROR, message, args)
    @JvmStatic fun error(message: Any?, vararg args: Any?) = write(Log.ERROR, message, args)
    @JvmStatic fun exception(message: Any?, vararg args: Any?) = write(Log.ERROR, message, args)
    @JvmStatic fun logError(message: Any?, vararg args: Any?) = write(Log.ERROR, message, args)
    @JvmStatic fun w(message: Any?, vararg args: Any?) = write(Log.WARN, message, args)
    @JvmStatic fun warn(message: Any?, vararg args: Any?) = write(Log.WARN, message, args)
    @JvmStatic fun warning(message: Any?, vararg args: Any?) = write(Log.WARN, message, args)
    @JvmStatic fun i(message: Any?, vararg args: Any?) = write(Log.INFO, message, args)
    @JvmStatic fun info(message: Any?, vararg args: Any?) = write(Log.INFO, message, args)
    @JvmStatic fun logInfo(message: Any?, vararg args: Any?) = write(Log.INFO, message, args)
    @JvmStatic fun log(message: Any?, vararg args: Any?) = write(Log.INFO, message, args)
    @JvmStatic fun d(message: Any?, vararg args: Any?) = write(Log.DEBUG, message, args)
    @JvmStatic fun debug(message: Any?, vararg args: Any?) = write(Log.DEBUG, message, args)
    @JvmStatic fun logDebug(message: Any?, vararg args: Any?) = write(Log.DEBUG, message, args)
    @JvmStatic fun verbose(message: Any?, vararg args: Any?) = write(Log.VERBOSE, message, args)

    private fun write(priority: Int, message: Any?, args: Array<out Any?>) {
        if (settings.logLevel == LogLevel.NONE) return
        val text = if (message is Throwable) Log.getStackTraceString(message) else message.toString()
        Log.println(
            priority, settings.tag,
            when {
                args.isEmpty() -> text
                '%' in text -> try {
                    String.format(text, *args)
                } catch (e: IllegalFormatException) {
                    (listOf(text) + args).joinToString(" ")
                }
                else -> (listOf(text) + args).joinToString(" ")
            }
        )
    }
}
