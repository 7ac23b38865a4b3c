package unnamed

import com.dortatra.wcl.api.report.ReportGenericData

/**
 * Log helpers for callback results and counts: the value comes first, then the message prefix,
 * tag and method ("times=" and 2 give "times=2"), written through [AppLog] at info level, or at
 * error level for [error].
 */
object CallbackLogger {
    @JvmStatic
    fun log(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logCallback(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logValue(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logResult(value: Boolean, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    /** Same as [logResult], for a result code. */
    @JvmStatic
    fun logResult(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Boolean, tag: String?, method: String?) =
        AppLog.info(tag, method, builder.append(value).toString())

    @JvmStatic
    fun error(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.error(tag, method, prefix + value)

    /** An analytics event named [name], to which the caller adds its payload ([ReportBuilder.create]). */
    @JvmStatic
    fun createReport(name: String): ReportGenericData = ReportBuilder.create(name)
}
