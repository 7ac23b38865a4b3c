package unnamed

import com.dortatra.wcl.URI

/**
 * The points a group chat's content can be shared with: the group's members (the user excluded),
 * or as a fallback the chat's own addresses.
 */
object GroupSharePoints {

    /**
     * The members of [group] to share with, the addresses in [participants] and the user left
     * out; null when there is no group.
     */
    @JvmStatic
    fun getSharePoints(participants: List<URI?>?, group: CallGroup?): List<URI>? {
        if (group == null) {
            return null
        }
        val own = ActivityUtils.getOwnUri()
        val excluded = participants.orEmpty().filterNotNull()
        return group.members.map { it.uri }.filter { uri -> uri != own && excluded.none { it == uri } }
    }

    /**
     * The points to share with when the group has no other member: the valid addresses in
     * [participants]; null when there is no group or no participants.
     */
    @JvmStatic
    fun getFallbackSharePoints(participants: List<URI?>?, group: CallGroup?): List<URI>? {
        if (group == null || participants == null) {
            return null
        }
        return participants.filterNotNull().filter { ContactUtils.isValidUri(it) }
    }
}
