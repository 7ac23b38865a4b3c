package unnamed

/** Work a chat details screen runs on its main thread: [kind] 1 — the chat's address [uri] was refreshed: the title is shown again. */
class UriRefreshRunnable(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val uri: String?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val fragment = target as ChatDetailsBaseFragment
                if (fragment.viewReady) {
                    fragment.updateToolbarTitle()
                }
            }
            else -> AppLog.warn("UriRefreshRunnable", "run", "unknown kind=$kind uri=$uri")
        }
    }
}
