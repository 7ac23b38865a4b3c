package unnamed

import com.dortatra.wcl.URI

/**
 * A participant of a group chat as its details screen lists it: the address, whether it is the
 * user ([ParticipantType.PARTICIPANT_ME]) and whether it is an admin. Participants sort with the
 * user first, then admins, then by address.
 */
class ParticipantInfo(
    @JvmField val uri: URI?,
    @JvmField val type: ParticipantType,
    @JvmField val isAdmin: Boolean,
) : Comparable<ParticipantInfo> {

    /** Who the participant is. */
    enum class ParticipantType {
        /** The user. */
        PARTICIPANT_ME,

        /** Another participant. */
        PARTICIPANT_OTHER,
    }

    override fun compareTo(other: ParticipantInfo): Int {
        if (type != other.type) {
            return if (type == ParticipantType.PARTICIPANT_ME) -1 else 1
        }
        if (isAdmin != other.isAdmin) {
            return if (isAdmin) -1 else 1
        }
        return (uri?.toString() ?: "").compareTo(other.uri?.toString() ?: "")
    }

    override fun toString(): String = "ParticipantInfo{uri=$uri, type=$type, admin=$isAdmin}"
}
