package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryChatListEntry
import java.util.Locale

/**
 * Which conversations of a chat list a screen shows ([FilteredChatListSource]).
 *
 * @param chatTypes         the chat types shown, as bits `1 shl type` of the types of
 *                          [FileTransferTechUtils.getTech] (1 single, 3 group, 4 broadcast,
 *                          6 group MMS); 0 for all
 * @param excludedChatTypes the chat types left out, as the same bits
 * @param searchText        text that the peer's name or address must contain; null or empty for any
 * @param capabilities      the kinds of conversation the shared content can go to: bit 1 one-to-one
 *                          chats, bit 2 group chats and group MMS, bit 128 broadcast lists (the
 *                          other bits, such as 4, 8 and 32, name the kinds of content and are not
 *                          checked here); 0 for all
 */
class ChatListFilter(
    @JvmField val chatTypes: Int,
    @JvmField val excludedChatTypes: Int,
    @JvmField val searchText: String?,
    @JvmField val capabilities: Int
) {
    /** Builds a [ChatListFilter]; by default every conversation passes. */
    class Builder {
        @JvmField
        var chatTypes: Int = 0

        @JvmField
        var excludedChatTypes: Int = 0

        @JvmField
        var searchText: String? = null

        @JvmField
        var capabilities: Int = 0

        fun build(): ChatListFilter = ChatListFilter(chatTypes, excludedChatTypes, searchText, capabilities)
    }

    /** Whether the conversation [entry] passes the filter. */
    fun accepts(entry: HistoryChatListEntry): Boolean {
        val uri = entry.getURI() ?: return false
        val group = if (entry.isGC()) CallGroupManager.getInstance().getGroupInfo(uri) else null
        val type = if (entry.isGC()) FileTransferTechUtils.getTech(uri) else 1
        val typeBit = 1 shl type
        if (chatTypes != 0 && chatTypes and typeBit == 0) {
            return false
        }
        if (excludedChatTypes and typeBit != 0) {
            return false
        }
        if (capabilities and KINDS != 0) {
            val kind = when {
                !entry.isGC() -> KIND_SINGLE
                group?.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> KIND_BROADCAST
                else -> KIND_GROUP
            }
            if (capabilities and kind == 0) {
                return false
            }
        }
        val text = searchText?.trim()?.lowercase(Locale.ROOT)
        if (!text.isNullOrEmpty()) {
            val name = if (group != null) group.name else ContactUtils.getDisplayName(uri)
            val matches = name?.lowercase(Locale.ROOT)?.contains(text) == true ||
                uri.getUsername(false)?.lowercase(Locale.ROOT)?.contains(text) == true
            if (!matches) {
                return false
            }
        }
        return true
    }

    override fun toString(): String =
        "ChatListFilter{chatTypes=$chatTypes, excluded=$excludedChatTypes, search=$searchText, capabilities=$capabilities}"

    private companion object {
        const val KIND_SINGLE = 1
        const val KIND_GROUP = 2
        const val KIND_BROADCAST = 128
        const val KINDS = KIND_SINGLE or KIND_GROUP or KIND_BROADCAST
    }
}
