package unnamed

/** The list of conversations under the name some callers use: the same as [ChatListFragment]. */
typealias ConversationListFragment = ChatListFragment
