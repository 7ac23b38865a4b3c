package unnamed

import android.content.Context

/** The title and subtitle of a group chat's screens. */
object GroupChatTextFormatter {
    /** The group's subject; without one, the names of its participants. */
    @JvmStatic
    fun formatTitle(context: Context?, group: CallGroup?): String {
        if (group == null) {
            return ""
        }
        if (group.subject.isNotBlank()) {
            return group.subject
        }
        val params = LocationFormatter.LocationParams()
        val formatter = LocationFormatter()
        return group.members.joinToString(", ") { member ->
            params.uri = member.uri
            params.contact = null
            formatter.format(params).toString()
        }
    }

    /** How many participants the group has. */
    @JvmStatic
    fun formatSubtitle(context: Context?, group: CallGroup?): String {
        val count = group?.members?.size ?: 0
        val ctx = context ?: return count.toString()
        return ctx.resources.getQuantityString(com.ixvano.android.msg.R.plurals.k4_participants_count, count, count)
    }
}
