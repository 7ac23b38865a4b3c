package unnamed

/** Starts string builders for names made of parts, such as task names. */
object BuilderHelper {

    /** A builder holding [prefix], then [value], then [separator], for more parts to follow. */
    @JvmStatic
    fun startWithLong(prefix: String?, separator: String?, value: Long): StringBuilder =
        StringBuilder().append(prefix ?: "").append(value).append(separator ?: "")
}
