package unnamed

/**
 * Keys of conversations taken from peer URIs: the same thing as [ConversationIds].
 */
typealias ConversationIdUtils = ConversationIds
