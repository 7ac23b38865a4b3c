package unnamed

/**
 * A logger with short level names, writing through [AppLog] (as "method | message" under the
 * caller's tag; throwables at error level with their stack trace). An instance only carries a
 * [mode] number for the code that constructs one.
 */
open class Logger2(@JvmField val mode: Int) : SettingCriteria {

    /**
     * Used as a settings criterion (see AppSettings.registerSettings): SMS is possible (mode 4),
     * chat is possible (3) or quick share is possible (2).
     */
    override fun isMet(): Boolean = when (mode) {
        4 -> SettingsConditions.sms()
        3 -> SettingsConditions.chat()
        2 -> SettingsConditions.quickShare()
        else -> true
    }

    companion object {
        @JvmStatic
        fun debug(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

        @JvmStatic
        fun d(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

        /** Logs [prefix] followed by [value] at debug level. */
        @JvmStatic
        fun debugInt(value: Int, prefix: String?, tag: String?, method: String?) =
            AppLog.debug(tag, method, prefix + value)

        @JvmStatic
        fun trace(tag: String?, method: String?, message: String?) = AppLog.verbose(tag, method, message)

        @JvmStatic
        fun info(tag: String?, method: String?, message: String?) = AppLog.info(tag, method, message)

        @JvmStatic
        fun i(tag: String?, method: String?, message: String?) = AppLog.info(tag, method, message)

        @JvmStatic
        fun log(tag: String?, method: String?, message: String?) = AppLog.log(tag, method, message)

        /** Logs [message] at info level under this logger's tag. */
        @JvmStatic
        fun log(message: String?) = AppLog.log(TAG, "", message)

        @JvmStatic
        fun warn(tag: String?, method: String?, message: String?) = AppLog.warn(tag, method, message)

        @JvmStatic
        fun error(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

        @JvmStatic
        fun e(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

        /** Logs [message] at error level under this logger's tag. */
        @JvmStatic
        fun error(message: String?) = AppLog.error(TAG, "", message)

        @JvmStatic
        fun error(throwable: Throwable) = AppLog.error(throwable)

        @JvmStatic
        fun logException(throwable: Throwable) = AppLog.logException(throwable)

        @JvmStatic
        fun report(throwable: Throwable) = AppLog.report(throwable)

        /** Reports [message] as an [IllegalStateException]. */
        @JvmStatic
        fun report(message: String?) = AppLog.report(IllegalStateException(message))

        private const val TAG = "Logger2"
    }
}
