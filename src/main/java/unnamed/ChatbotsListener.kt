package unnamed

/**
 * Told about changes to known chatbots: a chatbot's information changed, or the state of a
 * chatbot's service (its subscription) changed.
 */
interface ChatbotsListener {

    /** The information of [chatbot] changed (name, artwork, version...). */
    fun onChatbotChanged(chatbot: Chatbot)

    /** The service of the chatbot [serviceId] is now in [state]; [enabled] tells whether it can be used. */
    fun onChatbotServiceStateChanged(serviceId: String, state: Int, enabled: Boolean) {
    }

    /** The known chatbots were loaded. */
    fun onChatbotsLoaded() {
    }
}
