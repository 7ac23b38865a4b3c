package unnamed

/**
 * Finds the chatbot addresses written as recipients: the composer cannot send to a chatbot, so a
 * typed chatbot address goes to the chatbot search instead of becoming a chip.
 */
object ContactNumberLookup {

    /** The chatbot service ids [text] stands for: itself when it is a known chatbot's address, none otherwise. */
    @JvmStatic
    fun getContactNumbers(text: String?): Array<String> {
        if (text.isNullOrBlank()) {
            return emptyArray()
        }
        val uri = ChatbotsConverter.serviceIdToUri(text.trim()) ?: return emptyArray()
        return if (ChatbotUtils.isChatbot(uri)) arrayOf(text.trim()) else emptyArray()
    }
}
