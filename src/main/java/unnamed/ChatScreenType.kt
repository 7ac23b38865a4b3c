package unnamed

/** The kind of chat a chat screen shows. */
enum class ChatScreenType {
    SINGLE_CHAT,
    GROUP_CHAT,
    BROADCAST_CHAT,
}
