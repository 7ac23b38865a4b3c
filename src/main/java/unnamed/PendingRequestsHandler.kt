package unnamed

/** The locks held while the store's pending delete and uninstall requests are run and stored. */
object PendingRequestsHandler {
    @JvmField
    val DELETE_LOCK = Any()

    @JvmField
    val UNINSTALL_LOCK = Any()
}
