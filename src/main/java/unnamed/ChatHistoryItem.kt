package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI

/** A message of a conversation's history as a history screen lists it. */
class ChatHistoryItem(@JvmField val entry: HistoryEntryData, @JvmField val conversation: URI?) {

    /** The message, when the entry is one. */
    val message: ChatMessage?
        get() = entry.getData() as? ChatMessage

    /** The text of the message ("" for none). */
    val text: String
        get() = message?.content ?: ""

    val incoming: Boolean
        get() = message?.incoming ?: false
}
