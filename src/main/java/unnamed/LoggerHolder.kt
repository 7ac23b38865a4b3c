package unnamed

/**
 * Gives code that is handed a logger the app's logger, [AppLog].
 */
object LoggerHolder {

    @JvmField
    val instance: AppLog = AppLog
}
