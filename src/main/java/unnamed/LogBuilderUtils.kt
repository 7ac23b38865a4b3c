package unnamed

/**
 * Finishes a log message held in a [StringBuilder] with one more value and writes it at debug
 * level under the caller's tag and method.
 */
object LogBuilderUtils {
    @JvmStatic
    fun log(builder: StringBuilder, value: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, builder.append(value).toString())

    @JvmStatic
    fun debug(builder: StringBuilder, value: Any?, tag: String?, method: String?) =
        AppLog.debug(tag, method, builder.append(value).toString())
}
