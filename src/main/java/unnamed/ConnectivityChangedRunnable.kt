package unnamed

/** Redraws the backup screen ([type] 1) on the UI thread once the network is back. */
class ConnectivityChangedRunnable(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) : Runnable {
    override fun run() {
        fragment.updateControlsEnabled()
        fragment.refreshView()
    }
}
