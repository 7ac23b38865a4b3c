package unnamed

/** Fetches the server's settings again after a failed fetch, using up one retry. */
class RetryRefreshAction(@JvmField val manager: CentralizedSettingsManager) : () -> Unit {
    override fun invoke() {
        RefreshSettingsTask(manager, true).invoke()
    }
}
