package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData

/**
 * The attribution event name of a message added to the history:
 * "EVENT_MESSAGES_<RCS|SMS|MMS>_<SENT|RECEIVED>_SINGLE_CONVERSATION" or
 * "EVENT_MESSAGES_RCS_<SENT|RECEIVED>_GROUP_CHAT"; "" for an entry that is no message.
 */
object AdjustEventMapper {

    private const val TECH_CHAT = 1
    private const val TECH_SMS = 2

    @JvmStatic
    fun eventName(entry: HistoryEntry): String {
        val message = (entry as? HistoryEntryData)?.getData() as? ChatMessage ?: return ""
        val direction = if (message.incoming) "RECEIVED" else "SENT"
        if (message is GroupChatMessage) {
            return "EVENT_MESSAGES_RCS_${direction}_GROUP_CHAT"
        }
        val tech = when (message.tech) {
            TECH_CHAT -> "RCS"
            TECH_SMS -> "SMS"
            else -> "MMS"
        }
        return "EVENT_MESSAGES_${tech}_${direction}_SINGLE_CONVERSATION"
    }
}
