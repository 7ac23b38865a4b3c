package unnamed

/**
 * The kind of a conversation: the same thing as [ConversationKind].
 */
typealias ChatType = ConversationKind
