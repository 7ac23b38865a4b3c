package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import java.util.Date

/**
 * Lookups of history entries in the COMLib history: by id, the entry a chatbot message refers to,
 * and what an entry holds.
 */
object HistoryEntryUtils {

    private const val TYPE_CHATBOT_MESSAGE = 256

    private fun history() = COMLibApp.comLibCoreInstance().apis().history()

    /** The stored entry with [id], or null. */
    @JvmStatic
    fun findEntry(id: HistoryID?): HistoryEntry? = history().getEntry(id)

    /** Whether [entry] holds a message or transfer with a known sender. */
    @JvmStatic
    fun hasSender(entry: HistoryEntry): Boolean = getSender(entry) != null

    /** The sender of the message or transfer that [entry] holds, or null. */
    @JvmStatic
    fun getSender(entry: HistoryEntry): URI? = when (val data = (entry as? HistoryEntryData)?.data) {
        is GroupChatMessage -> data.from
        is FileTransferInfo -> data.from
        else -> null
    }

    /**
     * The history entry of [message]: the stored one, or one made from the message when the
     * history does not hold it (yet).
     */
    @JvmStatic
    fun createEntry(message: ChatMessage): HistoryEntry =
        findEntry(HistoryID(1, message.id))
            ?: HistoryEntryData(HistoryID(1, message.id), message.peer, message.timestamp, message is GroupChatMessage, message)

    /** Same as [findEntry]. */
    @JvmStatic
    fun getEntryById(id: HistoryID?): HistoryEntry? = findEntry(id)

    /** Same as [findEntry]. */
    @JvmStatic
    fun getHistoryEntry(id: HistoryID?): HistoryEntry? = findEntry(id)

    /** The entry the content of [message] is stored in (its text, file or location), or null. */
    @JvmStatic
    fun getHistoryEntry(message: ChatbotMessage?): HistoryEntry? = findEntry(message?.content)

    /**
     * The entry the content of [message] is stored in; when it is gone, an entry without data
     * under the content's id.
     */
    @JvmStatic
    fun getEntryData(message: ChatbotMessage): HistoryEntryData =
        getHistoryEntry(message) as? HistoryEntryData
            ?: HistoryEntryData(message.content, message.peer, message.historyTimestamp, false, null)

    /**
     * The first entry inside [entry]: for a chatbot message the entry its content is stored in
     * (see [getEntryData]), for a chatbot entry without a message the empty placeholder, otherwise
     * the entry itself.
     */
    @JvmStatic
    fun getFirstEntry(entry: HistoryEntry): HistoryEntry {
        if (entry.historyId.entryType != TYPE_CHATBOT_MESSAGE) {
            return entry
        }
        val message = (entry as? HistoryEntryData)?.data as? ChatbotMessage ?: return getDefaultEntry()
        return getEntryData(message)
    }

    /** An empty placeholder entry (no conversation, no data). */
    @JvmStatic
    fun getDefaultEntry(): HistoryEntry = HistoryEntryData(HistoryID(0, 0), null, Date(0), false, null)

    /** Whether [entry] belongs to the conversation [conversationId]. */
    @JvmStatic
    fun belongsToConversation(conversationId: ConversationId?, entry: HistoryEntry?): Boolean {
        val uri = entry?.uri ?: return false
        return conversationId != null && conversationId == ConversationId(uri)
    }

    /** The conversation uri of [entry]. */
    @JvmStatic
    fun getUri(entry: HistoryEntry?): URI? = entry?.getURI()

    /**
     * What [entry] holds: for a chatbot message the data of the entry its content is stored in,
     * otherwise the entry's own data.
     */
    @JvmStatic
    fun getContent(entry: HistoryEntry?): Any? {
        val data = (entry as? HistoryEntryData)?.data
        return if (data is ChatbotMessage) getEntryData(data).data else data
    }

    /**
     * The entry as a chat shows it: for a chatbot message the entry its content is stored in (with
     * the chatbot message's time), otherwise the entry itself.
     */
    @JvmStatic
    fun toChatEntry(entry: HistoryEntry): HistoryEntry {
        if (entry.historyId.entryType != TYPE_CHATBOT_MESSAGE) {
            return entry
        }
        val message = (entry as? HistoryEntryData)?.data as? ChatbotMessage ?: return entry
        val content = getHistoryEntry(message) as? HistoryEntryData ?: return entry
        return HistoryEntryData(content.historyId, entry.uri, entry.historyTimestamp, entry.isGC, content.data)
    }

    /** Puts [location] (an updated location) into [entry], a copy a message view shows. */
    @JvmStatic
    fun setLocation(entry: HistoryEntry?, location: Location?) {
        val data = entry as? HistoryEntryData ?: return
        if (location != null && (data.data == null || data.data is Location)) {
            data.setData(location)
        }
    }

    /** Whether [entry] is a message the peer sent: an incoming text, file or location. */
    @JvmStatic
    fun isMessageEntry(entry: HistoryEntry): Boolean = when (val data = (entry as? HistoryEntryData)?.data) {
        is com.dortatra.wcl.ChatMessage -> data.incoming
        is com.dortatra.wcl.FileTransferInfo -> data.isIncoming
        else -> false
    }

    /** The text shown for [entry]: a message's text or a file's name; null for other entries. */
    @JvmStatic
    fun buildText(entry: HistoryEntry): CharSequence? = when (val data = (entry as? HistoryEntryData)?.data) {
        is com.dortatra.wcl.ChatMessage -> data.content
        is com.dortatra.wcl.FileTransferInfo -> data.fileName
        else -> null
    }
}
