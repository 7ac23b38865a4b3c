package unnamed

import android.content.Intent

/**
 * Logs at error level, through [AppLog], that an intent could not be handled, with the intent
 * described by [IntentDescriber]; also joins the parts of an error message.
 */
object IntentErrorLogger {
    @JvmStatic
    fun log(prefix: String?, intent: Intent?, tag: String?, method: String?) =
        AppLog.error(tag, method, prefix + IntentDescriber.describe(intent))

    @JvmStatic
    fun logError(prefix: String?, intent: Intent?, tag: String?, method: String?) =
        AppLog.error(tag, method, prefix + IntentDescriber.describe(intent))

    /** Joins the four parts in order, e.g. ("peers=", peers, " callType=", type). */
    @JvmStatic
    fun buildMessage(prefix: String?, first: Any?, separator: String?, second: Any?): String =
        prefix + first + separator + second
}
