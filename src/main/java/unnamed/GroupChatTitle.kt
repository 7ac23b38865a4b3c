package unnamed

import android.content.Context
import android.text.TextUtils

/**
 * The title and subtitle a group chat screen shows for its group: the group's subject (or, without
 * one, its participants' names) and the participants' names.
 */
object GroupChatTitle {

    /** The group's subject, or its participants' names when it has no subject. */
    @JvmStatic
    fun getTitle(context: Context?, group: CallGroup?): CharSequence {
        if (group == null) {
            return ""
        }
        return if (!TextUtils.isEmpty(group.subject)) group.subject else getSubtitle(context, group)
    }

    /** The names of the group's participants, separated by commas. */
    @JvmStatic
    fun getSubtitle(context: Context?, group: CallGroup?): CharSequence {
        if (group == null) {
            return ""
        }
        return group.members.joinToString(", ") { member ->
            ContactUtils.getDisplayName(member.uri) ?: ContactUtils.getDisplayNumber(member.uri)
        }
    }
}
