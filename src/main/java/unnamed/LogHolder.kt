package unnamed

/**
 * Hands out the app's logger ([Logger3]) to code that is given a logger to write to.
 */
object LogHolder {
    @JvmStatic
    val instance: Logger3
        get() = Logger3
}
