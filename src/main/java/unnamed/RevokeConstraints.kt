package unnamed

/** A revocation update of a [BroadcastChatRevokeHandler] runs only while the handler has a screen to tell. */
class RevokeConstraints(@JvmField val handler: BroadcastChatRevokeHandler) : TaskConstraints {
    override fun canRun(): Boolean = handler.listener != null
}
