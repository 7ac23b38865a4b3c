package unnamed

/**
 * Loads group chats for the callers that must wait for one (the location sender); the same as
 * [CallGroupManager], under the name these callers use.
 */
typealias GroupChatLoader = CallGroupManager
