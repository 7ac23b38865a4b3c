package unnamed

/**
 * Work a group chat's details screen runs on its main thread: [kind] 2 — the mute of group chats changed: the title (and its mute icon) is shown again.
 */
class RegistryAwareFragment(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val fragment = target as GroupChatDetailsFragment
                if (fragment.viewReady) {
                    fragment.updateTitle()
                }
            }
            else -> AppLog.warn("RegistryAwareFragment", "run", "unknown kind=$kind")
        }
    }
}
