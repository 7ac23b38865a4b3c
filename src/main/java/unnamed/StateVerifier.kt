package unnamed

/**
 * Work a group chat's details screen runs on its main thread: [kind] 3 — the time changed: the participant rows (last seen times) are shown again.
 */
class StateVerifier(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val fragment = target as GroupChatDetailsFragment
                if (fragment.viewReady) {
                    fragment.refreshParticipantsEntries()
                }
            }
            else -> AppLog.warn("StateVerifier", "run", "unknown kind=$kind")
        }
    }
}
