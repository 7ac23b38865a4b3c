package unnamed

/**
 * Shows, on the UI thread, the backups found by a finished backup search; [kind] 0: in the backup
 * list screen ([BackupListFragment]).
 */
class SearchFinishedRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(target as BackupListFragment) {
                // The search may end after the screen's view is gone.
                if (view == null) {
                    return
                }
                updateAdapter()
                updateEmptyState()
            }
            else -> AppLog.warn("SearchFinishedRunnable", "run", "Unknown kind=$kind")
        }
    }
}
