package unnamed

import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI

/**
 * A conversation picked in a chat list: its [peer] (the peer or the group) and its type (1 a
 * one-to-one chat, 2 a group conversation whose group is known, [GroupConversationItem]; 0 a group
 * that is not known).
 */
open class ConversationItem(entry: ChatListEntry, @JvmField val peer: URI, private val type: Int) : ConversationEntry(entry) {

    fun getType(): Int = type

    override fun toString(): String = "ConversationItem{peer=$peer, type=$type}"

    companion object {
        /** The conversation of the row [entry], or null when the row has no conversation. */
        @JvmStatic
        fun of(entry: ChatListEntry): ConversationItem? {
            val uri = entry.uri ?: return null
            if (entry.getType() != ChatListEntry.TYPE_GROUP && !GroupChatUtils.isGroupChatURI(uri)) {
                return ConversationItem(entry, uri, TYPE_SINGLE)
            }
            val group = CallGroupManager.getInstance().getGroupInfo(uri) ?: return ConversationItem(entry, uri, TYPE_UNKNOWN)
            return GroupConversationItem(entry, uri, group)
        }

        const val TYPE_UNKNOWN = 0
        const val TYPE_SINGLE = 1
        const val TYPE_GROUP = 2
    }
}

/** A group conversation picked in a chat list, with its [groupChat]. */
class GroupConversationItem(entry: ChatListEntry, peer: URI, @JvmField val groupChat: CallGroup) :
    ConversationItem(entry, peer, TYPE_GROUP) {

    override fun toString(): String = "GroupConversationItem{peer=$peer, type=${groupChat.type}}"
}
