package unnamed

/** Logs an unexpected number. */
object IntLog {

    /** Logs [message] followed by [value] as an error of [tag]'s [method]. */
    @JvmStatic
    fun log(value: Int, message: String, tag: String, method: String) {
        AppLog.error(tag, method, message + value)
    }
}
