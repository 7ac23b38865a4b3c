package unnamed

/**
 * Work a group chat's details screen runs on its main thread: [kind] 6 — the presence of the
 * participants changed: the participant rows shown are drawn again.
 */
class AsyncHostInbound(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val fragment = target as GroupChatDetailsFragment
                if (fragment.viewReady) {
                    fragment.refreshParticipantsEntries()
                }
            }
            else -> AppLog.warn("AsyncHostInbound", "run", "unknown kind=$kind")
        }
    }
}
