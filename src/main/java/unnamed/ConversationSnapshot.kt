package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryEntry

/** The state of a conversation model at one moment: the conversation and its loaded entries. */
class ConversationSnapshot(
    @JvmField val conversationId: ConversationId?,
    @JvmField val entries: List<HistoryEntry>
)
