package unnamed

/** What a chat's name is made from: its peer. */
class ChatParams(@JvmField val peer: ChatTarget)

/** Makes the name a chat is shown with. */
class ChatTextFormatter {
    /** The name of the chat of [params]: the peer's contact name, else the number. */
    fun format(params: ChatParams): CharSequence = MessageUtils.senderName(params.peer.uri)
}
