package unnamed

/** A task of a [BroadcastChatRevokeHandler] runs only while the handler has a screen to tell. */
class ChatConstraints(@JvmField val handler: BroadcastChatRevokeHandler) : TaskConstraints {
    override fun canRun(): Boolean = handler.listener != null
}
