package unnamed

/** The [ChatDispatcher] of group chat invitations: its result says whether to notify them. */
class GroupChatDispatcher(sender: GroupChatSender) : ChatDispatcher(sender)
