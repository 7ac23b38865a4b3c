package unnamed

import com.dortatra.wcl.ChatMessage

/** A received message and the short text that sums it up, shown by a [ConversationView]. */
class MessageSummary(@JvmField val message: ChatMessage, @JvmField val text: CharSequence?) {
    override fun toString(): String = "MessageSummary{id=${message.id}, text=$text}"
}
