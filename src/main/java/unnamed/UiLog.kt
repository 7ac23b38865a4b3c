package unnamed

/** Logging of the UI components (input fields, toolbars): writes through [AppLog]. */
object UiLog {
    fun debug(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)
}
