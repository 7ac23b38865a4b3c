/*
 * Each function makes one call to AppLog and keeps no state. Messages are joined with Kotlin's
 * nullable string plus, so a null prefix, value or URI prints as "null" ("id=" and null give
 * "id=null"). The builder variants append to the caller's StringBuilder, which keeps the added
 * value afterwards. Parameter order differs between overloads, so argument types decide which one
 * runs and at what level.
 */
package unnamed

import com.dortatra.wcl.URI

/**
 * Log helpers that build the message from a prefix and one value ("allowed=" and true give
 * "allowed=true"), or finish a [StringBuilder] with the value, and write it through [AppLog]
 * under the given tag and method. The d and debug functions log at debug level, error and warn at
 * their levels, and the others at info level; the debug and debugValue that take a Boolean last
 * log at info level too, as [logBoolean] does.
 */
object LogHelper {
    @JvmStatic
    fun debug(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

    /**
     * The number comes before the prefix in the parameters but after it in the text: 5 and
     * "count=" give "count=5".
     */
    @JvmStatic
    fun debug(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)

    @JvmStatic
    fun d(prefix: String?, value: URI?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)

    @JvmStatic
    fun debugConcat(prefix: String?, value: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)

    @JvmStatic
    fun debugInt(value: Int, prefix: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + value)

    /**
     * Unlike the Boolean-last overloads that go through logBoolean, this writes at debug level:
     * "ok=" and false give "ok=false".
     */
    @JvmStatic
    fun debugWithFlag(prefix: String?, tag: String?, method: String?, flag: Boolean) =
        AppLog.debug(tag, method, prefix + flag)

    @JvmStatic
    fun debugWithUri(prefix: String?, uri: URI?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + uri)

    /**
     * The only builder variant here that writes at debug level; appendAndLog with the same
     * parameter types writes at info.
     */
    @JvmStatic
    fun logDebug(builder: StringBuilder, value: Boolean, tag: String?, method: String?) =
        AppLog.debug(tag, method, builder.append(value).toString())

    /**
     * A builder holding "granted=" logs "granted=true" and still holds that text after the call.
     */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Boolean, tag: String?, method: String?) =
        AppLog.info(tag, method, builder.append(value).toString())

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, builder.append(value).toString())

    @JvmStatic
    fun logAppended(builder: StringBuilder, value: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, builder.append(value).toString())

    /**
     * The int is appended in decimal: a builder with "size=" and 12 logs "size=12" at info.
     */
    @JvmStatic
    fun logInt(builder: StringBuilder, value: Int, tag: String?, method: String?) =
        AppLog.info(tag, method, builder.append(value).toString())

    @JvmStatic
    fun logWithFlag(builder: StringBuilder, flag: Boolean, tag: String?, method: String?) =
        AppLog.info(tag, method, builder.append(flag).toString())

    /**
     * Target of log, debug, logWithFlag, logWithValue and debugValue with the Boolean last, so
     * changing its level changes theirs too.
     */
    @JvmStatic
    fun logBoolean(prefix: String?, tag: String?, method: String?, value: Boolean) =
        AppLog.info(tag, method, prefix + value)

    /**
     * Builds the text itself rather than calling logBoolean, so its level does not follow changes
     * there.
     */
    @JvmStatic
    fun logFlag(prefix: String?, tag: String?, method: String?, flag: Boolean) =
        AppLog.info(tag, method, prefix + flag)

    @JvmStatic
    fun logFlag(prefix: String?, flag: Boolean, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + flag)

    @JvmStatic
    fun logValue(prefix: String?, value: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logWithPrefix(prefix: String?, value: String?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun logWithValue(prefix: String?, value: URI?, tag: String?, method: String?) =
        AppLog.info(tag, method, prefix + value)

    @JvmStatic
    fun warn(tag: String?, method: String?, message: String?) = AppLog.warn(tag, method, message)

    @JvmStatic
    fun error(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)

    /**
     * Joins prefix and value like the info variants but writes at error level.
     */
    @JvmStatic
    fun error(prefix: String?, value: String?, tag: String?, method: String?) =
        AppLog.error(tag, method, prefix + value)

    @JvmStatic
    fun log(prefix: String?, tag: String?, method: String?, value: Boolean) =
        logBoolean(prefix, tag, method, value)

    /** Same as [logBoolean]. */
    @JvmStatic
    fun debug(prefix: String?, tag: String?, method: String?, value: Boolean) =
        logBoolean(prefix, tag, method, value)

    /** Same as [logBoolean]. */
    @JvmStatic
    fun logWithFlag(prefix: String?, tag: String?, method: String?, flag: Boolean) =
        logBoolean(prefix, tag, method, flag)

    /**
     * A Boolean last routes here to logBoolean; a URI second selects the other logWithValue.
     */
    @JvmStatic
    fun logWithValue(prefix: String?, tag: String?, method: String?, value: Boolean) =
        logBoolean(prefix, tag, method, value)

    /** Same as [logBoolean]. */
    @JvmStatic
    fun debugValue(prefix: String?, tag: String?, method: String?, value: Boolean) =
        logBoolean(prefix, tag, method, value)
}
