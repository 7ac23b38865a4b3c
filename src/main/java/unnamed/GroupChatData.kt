package unnamed

/** The info of a group conversation, under the name some callers use; the same as [CallGroup]. */
typealias GroupChatData = CallGroup
