package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import java.util.Date

/**
 * A group conversation as the app shows it: a group chat, a group MMS or a broadcast list, with
 * its URI, kind, state, subject and members. Built by [CallGroupManager] from the COMLib
 * [GroupChatInfo]. `groupUri` and `chatType` are the same values as `uri` and `type`, `name` the
 * same as `subject`, `participants` the same list as `members`. It is the app's [unnamed.GroupChatInfo]
 * (its uri, subject and timestamp).
 */
class CallGroup(
    uri: URI,
    @JvmField val type: GroupChatInfo.GroupChatType,
    @JvmField val state: GroupChatInfo.GroupChatState,
    subject: String,
    @JvmField val members: List<CallGroupMember>,
    timestamp: Date
) : unnamed.GroupChatInfo(uri, subject, timestamp) {
    /** What is known of the group's room on the server. */
    class RoomInfo(val isKnown: Boolean)

    /** The user's own membership of the group: whether the user is one of its admins. */
    class Membership(val isAdmin: Boolean)

    /** The user's own membership; set by [CallGroupManager] from the group's admin list. */
    var membership: Membership = Membership(false)

    @JvmField
    val groupUri: URI = uri

    /** Same as [state]. */
    val chatState: GroupChatInfo.GroupChatState
        get() = state

    /** The group's conversation. */
    class Conversation(@JvmField val id: URI)

    /** The group's conversation (its [id] is the group's URI). */
    val chat: Conversation
        get() = Conversation(uri)

    @JvmField
    val chatType: GroupChatInfo.GroupChatType = type

    /** Its history is known once the user has joined, i.e. the invitation is not pending. */
    val roomInfo: RoomInfo = RoomInfo(state != GroupChatInfo.GroupChatState.GC_STATE_INVITED)

    val name: String
        get() = subject

    val participants: List<CallGroupMember>
        get() = members

    /** The addresses whose photos make up the group's avatar: the first [MAX_PHOTOS] members. */
    val photoUris: List<URI>
        get() = members.take(MAX_PHOTOS).map { it.uri }

    /** The technology the group's messages go through. */
    val tech: Int
        get() = if (type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS) TECH_MMS else TECH_CHAT

    /** True while the user is invited to the group and has not joined it yet. */
    fun hasPendingInvitation(): Boolean = state == GroupChatInfo.GroupChatState.GC_STATE_INVITED

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallGroup) return false
        return uri.toString() == other.uri.toString() && type == other.type && state == other.state &&
            subject == other.subject && members.map { it.uri.toString() } == other.members.map { it.uri.toString() }
    }

    override fun hashCode(): Int = uri.toString().hashCode()

    override fun toString(): String =
        "CallGroup{uri=$uri, type=$type, state=$state, subject=$subject, members=$members}"

    companion object {
        /** RCS chat, as COMLib numbers it. */
        const val TECH_CHAT = 1

        /** Multimedia messages. */
        const val TECH_MMS = 2

        const val MAX_PHOTOS = 4
    }
}
