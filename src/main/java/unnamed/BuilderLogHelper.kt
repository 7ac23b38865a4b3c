package unnamed

/** Debug logging of a message built from parts. */
object BuilderLogHelper {
    /** Logs [builder] followed by [first] and [second] under [tag] and [method]. */
    @JvmStatic
    fun debug(builder: StringBuilder, first: String?, second: String?, tag: String?, method: String?) =
        AppLog.debug(tag, method, builder.append(first).append(second).toString())
}
