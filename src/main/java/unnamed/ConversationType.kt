package unnamed

/**
 * The kind of a conversation: the same thing as [ConversationKind].
 */
typealias ConversationType = ConversationKind
