package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntryData

/*
 * The sort orders of the chat list ([com.ixvano.android.msg.chats.chatlist.ChatListManager]'s sort
 * modes) for rows of conversations: pinned conversations first (when [pinned] tells them), then
 * the order of the mode, newest last entry first among equals.
 */

private fun isPinned(pinned: ThreadPinnedChecker?, entry: HistoryChatListEntryData): Boolean {
    val uri = entry.getURI() ?: return false
    return pinned?.isPinnedConversation(ConversationId(uri)) ?: false
}

private fun newestFirst(a: HistoryChatListEntryData, b: HistoryChatListEntryData): Int =
    (b.timestamp?.time ?: 0L).compareTo(a.timestamp?.time ?: 0L)

private fun pinnedFirst(pinned: ThreadPinnedChecker?, a: HistoryChatListEntryData, b: HistoryChatListEntryData): Int =
    isPinned(pinned, b).compareTo(isPinned(pinned, a))

/** Sort mode "TIME": pinned first, then newest last entry first. */
class TimeComparator(private val pinned: ThreadPinnedChecker?) : Comparator<HistoryChatListEntryData> {
    override fun compare(a: HistoryChatListEntryData, b: HistoryChatListEntryData): Int {
        val byPin = pinnedFirst(pinned, a, b)
        return if (byPin != 0) byPin else newestFirst(a, b)
    }
}

/**
 * Sort mode "UNREAD": pinned first, then conversations with unread entries (as [snapshot] counts
 * them, else as the row does), then newest last entry first.
 */
class UnreadComparator(
    private val pinned: ThreadPinnedChecker?,
    private val snapshot: ThreadsSnapshot
) : Comparator<HistoryChatListEntryData> {

    private fun hasUnread(entry: HistoryChatListEntryData): Boolean =
        snapshot.unreadCount(entry.getURI()) > 0 || entry.unreadCount > 0

    override fun compare(a: HistoryChatListEntryData, b: HistoryChatListEntryData): Int {
        val byPin = pinnedFirst(pinned, a, b)
        if (byPin != 0) return byPin
        val byUnread = hasUnread(b).compareTo(hasUnread(a))
        return if (byUnread != 0) byUnread else newestFirst(a, b)
    }
}

/**
 * Sort mode "FAVOURITES": pinned first, then conversations whose peer is a favourite contact, then
 * newest last entry first; conversations that [revocation] tells revoked go last.
 */
class FavouritesComparator(
    private val pinned: ThreadPinnedChecker?,
    private val revocation: ConnectionStatus?
) : Comparator<HistoryChatListEntryData> {

    private fun isRevoked(entry: HistoryChatListEntryData): Boolean {
        val uri = entry.getURI() ?: return false
        return revocation?.isConversationRevoked(ConversationId(uri)) ?: false
    }

    private fun isFavourite(entry: HistoryChatListEntryData): Boolean {
        if (entry.isGC()) return false
        val uri = entry.getURI() ?: return false
        return ContactUtils.findContact(uri)?.starred ?: false
    }

    override fun compare(a: HistoryChatListEntryData, b: HistoryChatListEntryData): Int {
        val byRevoked = isRevoked(a).compareTo(isRevoked(b))
        if (byRevoked != 0) return byRevoked
        val byPin = pinnedFirst(pinned, a, b)
        if (byPin != 0) return byPin
        val byFavourite = isFavourite(b).compareTo(isFavourite(a))
        return if (byFavourite != 0) byFavourite else newestFirst(a, b)
    }
}
