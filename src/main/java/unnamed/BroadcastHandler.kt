package unnamed

/**
 * Work a group chat's details screen runs on its main thread: [kind] 2 — a peer was selected: the participant rows are shown again.
 */
class BroadcastHandler(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val fragment = target as GroupChatDetailsFragment
                if (fragment.viewReady) {
                    fragment.refreshParticipantsEntries()
                }
            }
            else -> AppLog.warn("BroadcastHandler", "run", "unknown kind=$kind")
        }
    }
}
