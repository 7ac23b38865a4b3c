package unnamed

/**
 * Hands out the app's logger ([AppLog]) to code that is given a logger to write to.
 */
object LogHolder {
    @JvmStatic
    val instance: AppLog
        get() = AppLog
}
