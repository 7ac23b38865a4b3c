package unnamed

/** Logs a message followed by a state value. */
object StateLogger {

    /** Logs "[message][state]" at debug level under [tag] and [method]. */
    @JvmStatic
    fun logState(state: Int, message: String, tag: String, method: String) {
        AppLog.debug(tag, method, message + state)
    }
}
