package unnamed

/**
 * A message of a conversation as the chat screens pass it on to their list: the COMLib message
 * [item]. (The COMLib message class itself is [com.dortatra.wcl.ChatMessage].)
 */
open class ChatMessage(@JvmField val item: com.dortatra.wcl.ChatMessage)
