package unnamed

/**
 * Told how starting a group MMS ended: the same thing as [GroupChatListener] (ready, idle or
 * cancelled), under the name the group MMS code gives it.
 */
typealias GroupMmsChatListener = GroupChatListener
