package unnamed

/** Waits for the information of a chatbot ([ChatbotsManagerWrapper.addListener]). */
interface ChatbotInfoListener {

    /** The chatbot [serviceUri]'s information is known now; [found] tells whether the chatbot exists. */
    fun onChatbotInfoUpdated(serviceUri: String, found: Boolean)

    /** The chatbot [serviceUri]'s information could not be had. */
    fun onChatbotInfoFailed(serviceUri: String)
}
