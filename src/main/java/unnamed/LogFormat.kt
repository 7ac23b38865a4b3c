package unnamed

/**
 * Builds log text from values: history ids, chat messages, request/result code pairs and
 * labelled values; [logBuilder] finishes a [StringBuilder] with a value and logs it at debug level.
 */
object LogFormat {
    @JvmStatic
    fun formatHistoryId(historyId: Any?): String = IntentDescriber.describeHistoryId(historyId)

    @JvmStatic
    fun formatMessage(message: Any?): String = IntentDescriber.describeMessage(message)

    /** "prefix" + first + "separator" + second, e.g. "requestCode: 43 resultCode: -1". */
    @JvmStatic
    fun format(first: Int, second: Int, prefix: String?, separator: String?): String =
        prefix + first + separator + second

    /** "prefix" + text + "separator" + value: the int value comes last. */
    @JvmStatic
    fun withInt(value: Int, prefix: String?, text: String?, separator: String?): String =
        prefix + text + separator + value

    @JvmStatic
    fun logBuilder(builder: StringBuilder, value: Int, tag: String?, method: String?) =
        AppLog.debug(tag, method, builder.append(value).toString())
}
