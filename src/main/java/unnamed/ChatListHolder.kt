package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps a chat list split by sender: the conversations with known peers (contacts and chatbots,
 * type [TYPE_PEOPLE]) in [sortedEntries], and those of unknown senders (type [TYPE_OTHERS]) in
 * [pendingEntries], both in the time order of [historyEntries]. When a peer becomes known (for
 * example a chatbot is discovered) its conversation moves from one part to the other, and the
 * [chatList] that shows the parts is told of the move.
 *
 * @param tag      the tag it logs under
 * @param settings whether the split is on, and which part the screen shows
 * @param chatList the screen that shows the parts
 */
class ChatListHolder(
    @JvmField val tag: String,
    @JvmField val settings: Settings,
    @JvmField val chatList: Listener
) {
    /** Whether the split is on, and which part is shown ([mode] 0 the known peers). */
    class Settings(@JvmField var isEnabled: Boolean, @JvmField var mode: Int)

    /** The screen that shows the parts of the list. */
    interface Listener {
        /** Conversations moved between the parts. */
        fun onChatListUpdated(updates: List<ChatUpdateNotification>) {}

        /** Whether conversations can be pinned changed. */
        fun onCanPinSwitchChanged() {}
    }

    /** Whether the list follows changes (its screen is shown). */
    @JvmField
    var isActive = false

    /** The presenter of the screen while it is shown, else null. */
    @JvmField
    var controller: ChatListPresenter? = null

    /** The service ids of the chatbots whose update was handled already. */
    @JvmField
    val handledNames: MutableSet<String> = HashSet()

    /** All the conversations, most recent first. */
    @JvmField
    val historyEntries: MutableList<HistoryChatListEntry> = ArrayList()

    /** The part ([TYPE_PEOPLE] or [TYPE_OTHERS]) of each conversation, by conversation id. */
    @JvmField
    val conversationsMap: MutableMap<String, Int> = HashMap()

    /** The conversations with known peers, in time order. */
    @JvmField
    val sortedEntries: MutableList<HistoryChatListEntry> = ArrayList()

    /** The conversations of unknown senders, in time order. */
    @JvmField
    val pendingEntries: MutableList<HistoryChatListEntry> = ArrayList()

    private val listeners = CopyOnWriteArrayList<Listener>().also { it.add(chatList) }

    /** Shows [entries] (most recent first), split into the two parts. */
    fun setEntries(entries: List<HistoryChatListEntry>) {
        historyEntries.clear()
        conversationsMap.clear()
        sortedEntries.clear()
        pendingEntries.clear()
        for (entry in entries) {
            historyEntries.add(entry)
            val type = classify(entry, false)
            conversationsMap[ConversationIds.toConversationId(entry.getURI())] = type
            if (type == TYPE_PEOPLE) sortedEntries.add(entry) else pendingEntries.add(entry)
        }
    }

    /**
     * The part the conversation of [entry] belongs in: known peers are contacts, chatbots and
     * groups. [refresh] reads the contact again instead of trusting the mapping kept.
     */
    fun classify(entry: HistoryChatListEntry, refresh: Boolean): Int {
        val uri = entry.getURI()
        if (!refresh) {
            conversationsMap[ConversationIds.toConversationId(uri)]?.let { return it }
        }
        // A chatbot is addressed by a service id (user@host), not by a phone number.
        val isChatbot = !uri.isPhoneNumberValid() && !uri.getHost().isNullOrEmpty()
        if (entry.isGC() || isChatbot || ContactUtils.getDisplayName(uri) != null) {
            return TYPE_PEOPLE
        }
        return TYPE_OTHERS
    }

    /** The position of the conversation of [entry] in [list], or -1. */
    fun indexOfEntry(entry: HistoryChatListEntry, list: List<HistoryChatListEntry>): Int {
        val id = ConversationIds.toConversationId(entry.getURI())
        return list.indexOfFirst { ConversationIds.toConversationId(it.getURI()) == id }
    }

    /** The nearest more recent conversation than the one at [index] that is in the part [type]. */
    fun entryBefore(type: Int, index: Int): HistoryChatListEntry? {
        for (i in index - 1 downTo 0) {
            val entry = historyEntries[i]
            if (typeOf(entry) == type) {
                return entry
            }
        }
        return null
    }

    /** The nearest older conversation than the one at [index] that is in the part [type]. */
    fun entryAfter(type: Int, index: Int): HistoryChatListEntry? {
        for (i in index + 1 until historyEntries.size) {
            val entry = historyEntries[i]
            if (typeOf(entry) == type) {
                return entry
            }
        }
        return null
    }

    /** Tells the screens of the moves. */
    fun dispatchUpdates(updates: List<ChatUpdateNotification>) {
        for (listener in listeners) {
            listener.onChatListUpdated(updates)
        }
    }

    private fun typeOf(entry: HistoryChatListEntry): Int =
        conversationsMap[ConversationIds.toConversationId(entry.getURI())] ?: classify(entry, true)

    companion object {
        /** Conversations with known peers. */
        const val TYPE_PEOPLE = 0

        /** Conversations of unknown senders. */
        const val TYPE_OTHERS = 1

        /**
         * Where a conversation goes in [sorted] so that it stays in time order: right after
         * [previous] when it is there, else right before [next], else at the end.
         */
        @JvmStatic
        fun insertionIndex(sorted: List<HistoryChatListEntry>, previous: HistoryChatListEntry?, next: HistoryChatListEntry?): Int {
            if (previous != null) {
                val index = sorted.indexOf(previous)
                if (index >= 0) {
                    return index + 1
                }
            }
            if (next != null) {
                val index = sorted.indexOf(next)
                if (index >= 0) {
                    return index
                }
            }
            return sorted.size
        }
    }
}
