package unnamed

import com.dortatra.wcl.URI

/** An action of a message that waits for the user to pick a chatbot: the conversation [uri] and the [message] text to hand over. */
class PendingChatbotAction(@JvmField val uri: URI?, @JvmField val message: String?)
