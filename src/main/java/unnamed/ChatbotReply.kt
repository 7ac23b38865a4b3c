package unnamed

/**
 * A reply sent to a chatbot as if a suggested reply had been tapped: the text shown in the chat
 * and the postback data the chatbot receives with it.
 */
class ChatbotReply(
    val displayText: String?,
    val postbackData: String?,
) {
    override fun toString(): String = "ChatbotReply{displayText=$displayText, postbackData=$postbackData}"
}
