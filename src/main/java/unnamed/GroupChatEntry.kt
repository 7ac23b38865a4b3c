package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI

/** A chat list row of a group conversation (group chat, group MMS or broadcast list). */
class GroupChatEntry(uri: URI, groupChatInfo: GroupChatData) : ChatListEntry(uri, TYPE_GROUP) {

    /** The info of the group. */
    @JvmField
    var groupChatInfo: GroupChatData = groupChatInfo

    /** The kind of the group. */
    val chatType: GroupChatInfo.GroupChatType
        get() = groupChatInfo.type

    /** The user's state in the group. */
    val chatState: GroupChatInfo.GroupChatState
        get() = groupChatInfo.state

    init {
        name = groupChatInfo.subject
    }

    /** Whether the group is closed: the user left it or it ended. */
    fun isClosed(): Boolean = groupChatInfo.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED

    override fun open(fragment: ChatListFragment, uri: URI) {
        fragment.openChat(uri, 2, 0, null, false, null, null, false, groupChatInfo)
    }
}
