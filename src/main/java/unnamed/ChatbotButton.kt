package unnamed

/**
 * A suggestion of a chatbot message: a reply ([TYPE_REPLY]) the user can tap, which sends its
 * [text] and [postbackData] back to the chatbot, or an action ([TYPE_ACTION]).
 */
class ChatbotButton(
    private val type: Int,
    private val text: String,
    private val postbackData: String?
) : ChatbotSuggestion {

    fun type(): Int = type

    fun text(): String = text

    fun postbackData(): String? = postbackData

    override fun toString(): String = "ChatbotButton(type=$type, text=$text, postbackData=$postbackData)"

    companion object {
        const val TYPE_REPLY = 0
        const val TYPE_ACTION = 1
    }
}
