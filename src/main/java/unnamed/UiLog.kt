package unnamed

/** Logging of the UI components (input fields, toolbars): writes through [Logger3]. */
object UiLog {
    fun debug(tag: String?, method: String?, message: String?) = Logger3.debug(tag, method, message)
}
