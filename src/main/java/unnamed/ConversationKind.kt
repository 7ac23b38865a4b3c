package unnamed

/**
 * The kind of a conversation: a one-to-one chat, a one-to-one SMS thread, a group chat, a group
 * MMS thread, or a broadcast (one message sent to many peers, each receiving it in a one-to-one
 * conversation).
 */
enum class ConversationKind {
    SINGLE_CHAT,
    SINGLE_SMS,
    GROUP_CHAT,
    GROUP_MMS,
    BROADCAST
}
