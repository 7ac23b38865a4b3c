package unnamed

import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI

/** A conversation as a chat list row shows it: its row [entry], with its [uri]. */
open class ConversationEntry(@JvmField val entry: ChatListEntry) {

    /** The peer or group of the conversation. */
    val uri: URI?
        get() = entry.uri

    /** Whether the conversation is a group conversation. */
    val isGroup: Boolean
        get() = entry.getType() == ChatListEntry.TYPE_GROUP || GroupChatUtils.isGroupChatURI(entry.uri)

    override fun toString(): String = "ConversationEntry{$entry}"
}
