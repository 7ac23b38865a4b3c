package unnamed

import com.dortatra.wcl.ChatMessage

/** A change of a stored chat message, as a [MessageStateListener] is told of it. */
class MessageUpdate(@JvmField val message: ChatMessage) {
    override fun toString(): String = "MessageUpdate{id=${message.id}, state=${message.state}}"
}
