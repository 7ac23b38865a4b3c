package unnamed

import com.dortatra.wcl.ChatMessage

/** A chat [message] that was added or changed, as told to the conversation screens. */
class MessageEvent(@JvmField val message: ChatMessage) {
    override fun toString(): String = "MessageEvent{id=${message.id}}"
}
