package unnamed

/** Work a chat details screen runs on its main thread: [kind] 3 — its peer's settings changed: the settings are built again. */
class PeersUpdatedRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val fragment = target as ChatDetailsBaseFragment
                if (fragment.viewReady) {
                    fragment.updateHeaderState(false)
                }
            }
            else -> AppLog.warn("PeersUpdatedRunnable", "run", "unknown kind=$kind")
        }
    }
}
