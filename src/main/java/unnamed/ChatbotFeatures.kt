package unnamed

/** The chatbot features of the app (subscription, consent, feedback...). */
object ChatbotFeatures {

    /** Whether the chatbot features are on: chatbots are enabled. */
    @JvmStatic
    fun isEnabled(): Boolean = ContactUtils.isChatbotsEnabled()
}
