package unnamed

/**
 * Told that the new chatbots changed: [mostRecentNewChatbotServiceId] is the newest one ("" for
 * none) and [hasUnreadBots] whether any chatbot is new.
 */
interface ContentListener {
    fun onNewChatbotsChanged(mostRecentNewChatbotServiceId: String, hasUnreadBots: Boolean)
}
