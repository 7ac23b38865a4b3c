package unnamed

/**
 * Work a chat details screen runs on its main thread: [kind] 6 shows its settings again (after a
 * configuration change).
 */
class UiRefreshTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val fragment = target as ChatDetailsBaseFragment
                if (fragment.viewReady) {
                    fragment.settingsAdapter.refresh()
                }
            }
            else -> AppLog.warn("UiRefreshTask", "run", "unknown kind=$kind")
        }
    }
}
