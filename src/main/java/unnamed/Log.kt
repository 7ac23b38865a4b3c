package unnamed

/** Short-named logging ("method | message" under [tag]), written through [Logger3]. */
object Log {
    @JvmStatic
    fun d(tag: String?, method: String?, message: String?) = Logger3.debug(tag, method, message)

    @JvmStatic
    fun e(tag: String?, method: String?, message: String?) = Logger3.error(tag, method, message)
}
