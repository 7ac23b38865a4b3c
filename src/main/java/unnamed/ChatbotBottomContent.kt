package unnamed

/** The bottom content of a chatbot chat: its menu can be used or not. */
interface ChatbotBottomContent {
    fun setMenuEnabled(enabled: Boolean)
}
