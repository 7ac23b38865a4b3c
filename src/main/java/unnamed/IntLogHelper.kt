package unnamed

/** Another name of [IntLogger.debug]. */
object IntLogHelper {
    @JvmStatic
    fun log(value: Int, prefix: String?, tag: String?, method: String?) = IntLogger.debug(value, prefix, tag, method)
}
