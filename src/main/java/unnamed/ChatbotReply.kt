package unnamed

/**
 * A reply sent to a chatbot as if a suggested reply had been tapped: the text shown in the chat
 * and the postback data the chatbot receives with it.
 */
class ChatbotReply(
    @get:JvmName("displayTextValue")
    val displayText: String?,
    val postbackData: String?,
) {
    /** The text shown in the chat (the same as [displayText]). */
    fun getDisplayText(): String? = displayText

    override fun toString(): String = "ChatbotReply{displayText=$displayText, postbackData=$postbackData}"
}
