package unnamed

/**
 * The one history manager of the app (see
 * [com.ixvano.android.msg.chats.history.HistoryManager.getInstance]); all its behaviour is in
 * [HistoryEntriesListener], the name under which part of the app reaches it.
 */
class HistoryManagerImpl : HistoryEntriesListener()
