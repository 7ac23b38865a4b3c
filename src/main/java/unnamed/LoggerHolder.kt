package unnamed

/**
 * Gives code that is handed a logger the app's logger, [Logger3].
 */
object LoggerHolder {

    @JvmField
    val instance: Logger3 = Logger3
}
