package unnamed

/** Logging of the chat screens: a message of [method] in the class named [tag], at info level. */
object ChatLog {
    @JvmStatic
    fun log(tag: String?, method: String?, message: String?) = AppLog.log(tag, method, message)
}
