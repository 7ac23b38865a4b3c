package unnamed

/** Finds the chatbot profile of an address written as a recipient. */
object ContactLookup {

    /** The profile of the chatbot [text] is the address of, or null when it is not a known chatbot. */
    @JvmStatic
    fun findContact(text: String?): ContactProfile? {
        if (text.isNullOrBlank()) {
            return null
        }
        val uri = ChatbotsConverter.serviceIdToUri(text.trim()) ?: return null
        return if (ChatbotUtils.isChatbot(uri)) ContactProfile(ChatbotsConverter.uriToServiceId(uri)) else null
    }
}
