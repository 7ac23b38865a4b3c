package unnamed

/** The app's history manager, under the name some callers use. */
typealias ChatHistoryManager = com.ixvano.android.msg.chats.history.HistoryManager
