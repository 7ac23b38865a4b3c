package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI

/** What the group chat screens ask of a group chat ([CallGroup]): participants, admins, state. */
object GroupChatHelper {

    /** The addresses of the group's participants. */
    @JvmStatic
    fun getParticipantUris(group: CallGroup?): ArrayList<URI> = ArrayList(ChatPeerUtils.getParticipantUris(group))

    /**
     * The group's participants as its details screen lists them (the user first, then admins),
     * each with its admin role.
     */
    @JvmStatic
    fun getParticipants(group: CallGroup?): List<ParticipantInfo> {
        if (group == null) {
            return emptyList()
        }
        val admins = getAdmins(group).mapNotNull { it?.toString() }.toSet()
        val own = ActivityUtils.getOwnUri()?.toString()
        val participants = ArrayList<ParticipantInfo>()
        for (uri in getParticipantUris(group)) {
            val text = uri.toString()
            val type = if (own != null && text == own) ParticipantInfo.ParticipantType.PARTICIPANT_ME
                else ParticipantInfo.ParticipantType.PARTICIPANT_OTHER
            participants.add(ParticipantInfo(uri, type, text in admins))
        }
        participants.sort()
        return participants
    }

    /** The addresses as contact points, in the same order. */
    @JvmStatic
    fun toContactPoints(uris: Collection<URI>?): ArrayList<ContactPoint> = ChatPeerUtils.toContactPoints(uris)

    /** The group's admins as the group chat service knows them now (a new set each call). */
    @JvmStatic
    fun getAdmins(group: CallGroup): MutableSet<URI?> {
        val info = COMLibApp.comLibInstance().apis().groupChat().getGroupChatInfo(group.uri)
        return LinkedHashSet<URI?>(info?.admins.orEmpty())
    }

    /**
     * Whether nothing can be written in the group: a broadcast list (written only by its owner's
     * own list), a group chat that is closed or whose invitation is still pending.
     */
    @JvmStatic
    fun isReadOnly(group: CallGroup?): Boolean {
        if (group == null) {
            return true
        }
        return group.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED || group.hasPendingInvitation()
    }

    /** Whether files can be shared in a conversation of [type]. */
    @JvmStatic
    fun isShareEnabled(type: ConversationType?): Boolean = ChatPeerUtils.isShareEnabled(type)
}
