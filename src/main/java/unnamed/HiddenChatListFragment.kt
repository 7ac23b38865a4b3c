package unnamed

/** The list of the hidden conversations, whose selection can show them again: [HiddenConversationsFragment]. */
typealias HiddenChatListFragment = HiddenConversationsFragment
