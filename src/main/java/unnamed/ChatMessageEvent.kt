package unnamed

/**
 * A chat message added to or updated in a conversation, as the chat screens are told of it; the
 * COMLib [message] is also the [item] shown.
 */
class ChatMessageEvent(@JvmField val message: com.dortatra.wcl.ChatMessage) : ChatMessage(message)
