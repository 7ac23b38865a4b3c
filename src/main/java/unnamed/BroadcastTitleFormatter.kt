package unnamed

import android.content.Context

/** The title and subtitle a broadcast screen shows for its broadcast list; see [GroupChatTitle]. */
object BroadcastTitleFormatter {

    @JvmStatic
    fun formatTitle(context: Context?, group: CallGroup): CharSequence = GroupChatTitle.getTitle(context, group)

    @JvmStatic
    fun formatSubtitle(context: Context?, group: CallGroup): CharSequence = GroupChatTitle.getSubtitle(context, group)
}
