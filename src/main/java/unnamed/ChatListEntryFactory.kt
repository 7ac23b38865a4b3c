package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryChatListEntryData
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI

/** Builds the chat list rows ([ChatListEntry]) of the conversations of the history. */
object ChatListEntryFactory {

    /**
     * The row of the conversation of [chatListEntry]: a [GroupChatEntry] for group
     * conversations, a one-to-one row otherwise; named after the contact or group, with the text
     * of its last message, its date and unread count.
     */
    @JvmStatic
    fun createEntry(chatListEntry: HistoryChatListEntry): ChatListEntry {
        val uri = chatListEntry.getURI()
        val entry: ChatListEntry = if (GroupChatUtils.isGroupChatURI(uri)) {
            val info = CallGroupManager.getInstance().get(uri)
                ?: com.dortatra.wcl.COMLibApp.comLibInstance().apis().groupChat().getGroupChatInfo(uri)
                    ?.let { CallGroupManager.getInstance().getCallGroup(it) }
                ?: CallGroup(uri, GroupChatInfo.GroupChatType.GC_TYPE_RCS, GroupChatInfo.GroupChatState.GC_STATE_STARTED,
                    "", emptyList(), chatListEntry.getTimestamp())
            GroupChatEntry(uri, info)
        } else {
            ChatListEntry(uri, ChatListEntry.TYPE_PEER).also {
                it.name = ContactUtils.getDisplayName(uri)
            }
        }
        entry.snippet = snippetOf((chatListEntry as? HistoryChatListEntryData)?.getData())
        entry.date = chatListEntry.getTimestamp()
        entry.historyId = chatListEntry.getHistoryId()
        entry.unreadCount = chatListEntry.getUnreadCount()
        return entry
    }

    /**
     * The text of the last entry of a conversation that its row shows: a message's text (a chatbot
     * message's that of the entry it refers to, as its chat shows it), a location's place, a file's name.
     */
    @JvmStatic
    fun snippetOf(data: Any?): String? = when (data) {
        is ChatMessage -> data.content
        is ChatbotMessage -> HistoryEntryUtils.getEntryData(data).data.let { if (it is ChatMessage) ChatbotUtils.parseMessage(it.content) else snippetOf(it) }
        is Location -> data.getLocationLabel()?.takeIf { it.isNotEmpty() } ?: data.getAddress()
        is FileTransferInfo -> data.fileName
        else -> null
    }

    /**
     * The row of the conversation a location of entry type [type] was shared in, with the place
     * as its text, for the chat list of [chatList]; null when the location has no peer.
     */
    @JvmStatic
    fun createEntry(chatList: ConversationListenerHolder, type: Int, location: Location): ChatListEntry? {
        val uri = location.getPeer() ?: return null
        val entry = ChatListEntry(uri, if (GroupChatUtils.isGroupChatURI(uri)) ChatListEntry.TYPE_GROUP else ChatListEntry.TYPE_PEER)
        entry.name = ContactUtils.getDisplayName(uri)
        entry.snippet = location.getLocationLabel()?.takeIf { it.isNotEmpty() } ?: location.getAddress()
        entry.historyId = HistoryID(type, location.getId())
        entry.unreadCount = chatList.getUnreadCount(ConversationId(uri))
        return entry
    }

    /**
     * The row of a search result: the conversation of [chatListEntry], found through its
     * [entry]; marked as matched by name when the searched text is in the name shown.
     */
    @JvmStatic
    fun create(entry: HistoryEntry?, fragment: ChatListFragment, chatListEntry: HistoryChatListEntry?): ChatListEntry? {
        if (chatListEntry == null) {
            return null
        }
        val row = createEntry(chatListEntry)
        val query = fragment.searchQuery
        val name = row.name
        row.hasNameMatch = !query.isNullOrEmpty() && name != null && name.contains(query, ignoreCase = true)
        if (entry != null && row.date == null) {
            row.date = entry.getHistoryTimestamp()
        }
        return row
    }

    /**
     * The row of the conversation [uri] of a chat list whose conversations and unread counts
     * [store] holds: built from its loaded entry when the list has it, else a row of the
     * conversation alone, named after the contact or group, with its unread count.
     */
    @JvmStatic
    fun createEntry(store: UnreadCountStore, uri: URI): ChatListEntry {
        val loaded = store.entries?.firstOrNull { ConversationIds.matches(it.getURI(), uri) }
        if (loaded != null) {
            return createEntry(loaded)
        }
        val entry = ChatListEntry(uri, if (GroupChatUtils.isGroupChatURI(uri)) ChatListEntry.TYPE_GROUP else ChatListEntry.TYPE_PEER)
        entry.name = ContactUtils.getDisplayName(uri)
        entry.unreadCount = store.counts[ConversationId(uri)] ?: 0
        return entry
    }
}
