package unnamed

import android.os.Bundle

/**
 * Turns objects into text for log lines, and writes debug lines built from several parts.
 * Objects are written with their own `toString()`, bundles key by key, null as "null".
 */
object LogFormatter {

    /** The object as log text. */
    @JvmStatic
    fun describe(value: Any?): String = when (value) {
        null -> "null"
        is Bundle -> IntentDescriber.describeBundle(value)
        else -> value.toString()
    }

    /** Same as [describe]. */
    @JvmStatic
    fun format(value: Any?): String = describe(value)

    /** Same as [describe]. */
    @JvmStatic
    fun toLogString(value: Any?): String = describe(value)

    /** Same as [describe]; for a chat message. */
    @JvmStatic
    fun formatMessage(message: Any?): String = describe(message)

    /** Same as [describe]; for a file transfer. */
    @JvmStatic
    fun formatFileTransfer(fileTransfer: Any?): String = describe(fileTransfer)

    /** Same as [describe]; for a shared location. */
    @JvmStatic
    fun formatLocation(location: Any?): String = describe(location)

    /** The bundle's entries as log text. */
    @JvmStatic
    fun formatBundle(bundle: Bundle?): String = IntentDescriber.describeBundle(bundle)

    /** Writes a debug line made of the two parts, in order. */
    @JvmStatic
    fun debug(first: Any?, second: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, describe(first) + describe(second))

    /** Writes a debug line made of the three parts, in order. */
    @JvmStatic
    fun debug(first: Any?, second: Any?, third: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, describe(first) + describe(second) + describe(third))
}
