package unnamed

/**
 * Refresh task posted for a row of a chat's message list; [kind] 2 binds a group chat invitation
 * row again to its current binding, so it shows the current configuration.
 */
class RefreshCallback(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val item = target as ChatMessageGroupChatInvitationItem
                val binding = item.binding ?: return
                item.onBind(binding, item.position)
            }
            else -> throw IllegalArgumentException("Unknown refresh kind=$kind")
        }
    }
}
