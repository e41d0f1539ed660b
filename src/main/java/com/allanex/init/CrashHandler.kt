/*
 * Records uncaught exceptions. On creation, the single CrashHandler installs itself as the default
 * handler. For each crash, it saves a short report to UserSettingsPrefs and then passes the
 * exception to the handler that was installed before it. AppInitializer uploads the saved report
 * on a later start.
 */
package com.allanex.init

import com.allanex.greendao.manager.UserSettingsPrefs
import com.allanex.utils.FormatUtils

class CrashHandler : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler?

    init {
        // The earlier handler is kept so that the usual crash handling still runs after the report
        // is written.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        UserSettingsPrefs.setCrashReport(formatCrashReport(e))
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private var instance: CrashHandler? = null

        @JvmStatic
        fun getInstance(): CrashHandler {
            if (null == instance) {
                synchronized(CrashHandler::class.java) {
                    if (null == instance) {
                        instance = CrashHandler()
                    }
                }
            }

            return instance!!
        }

        /**
         * Example: 10 frames gives i = 6 and frames 0 to 6, seven lines. With 3 frames, i = 3, and
         * the guard skips index 3, leaving frames 0 to 2.
         */
        fun formatCrashReport(e: Throwable): String {
            val stackLimit = 6
            val stackTrace = e.stackTrace
            val i = if (stackTrace.size > stackLimit) stackLimit else stackTrace.size
            val message = if (FormatUtils.isEmptyText(e.message)) "" else e.message
            val sb = StringBuffer(message!!)
            sb.append("\n")

            for (index in i downTo 0) {
                if (i - index < stackTrace.size) {
                    val value = String.format(
                        "%s.%s  (%s:%d)",
                        stackTrace[i - index].className,
                        stackTrace[i - index].methodName,
                        stackTrace[i - index].fileName,
                        stackTrace[i - index].lineNumber
                    )
                    sb.append(value)
                    sb.append("\n")
                }
            }
            return sb.toString()
        }
    }
}
