package unnamed

/**
 * The check of a [GroupChatDispatcher]: whether the invitation to a group chat ([CallGroup]) is to
 * be notified (true unless the group is muted or its chat is on screen).
 */
class GroupChatSender : ChatSender() {
    override fun verify(params: VerifyParams): Any? {
        val group = params.message as? CallGroup ?: return false
        return !MuteManagers.get().isMuted(group.uri) && !ChatPeerUtils.isChatOpened(group.uri)
    }
}
