package unnamed

/** Short-named logging ("method | message" under [tag]), written through [AppLog]. */
object Log {
    @JvmStatic
    fun d(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

    @JvmStatic
    fun e(tag: String?, method: String?, message: String?) = AppLog.error(tag, method, message)
}
