package unnamed

/**
 * A chatbot setting the user can act on (e.g. stop sharing the location with chatbots), offered
 * only while it is available.
 */
interface ChatbotSettingAction {
    fun shareLocation()

    fun isAvailable(): Boolean
}
