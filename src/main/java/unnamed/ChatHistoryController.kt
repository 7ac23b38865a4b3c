package unnamed

/** A chat screen as the loader of its history, under the name some callers use: [BaseChatFragment]. */
typealias ChatHistoryController = BaseChatFragment
