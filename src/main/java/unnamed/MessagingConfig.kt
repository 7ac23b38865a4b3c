package unnamed

/** The messaging limits and options of the configuration. */
class MessagingConfig private constructor() {

    @Volatile
    private var chatbotFeedbackEnabled = false

    /** The most bytes of a chat message (0 for no limit). */
    fun getMaxImBytes(): Int = ConfigManager.getInt(PATH_MAX_IM_BYTES, DEFAULT_MAX_IM_BYTES)

    /** Reads again whether the chatbots' feedback is asked for. */
    fun refreshChatbotFeedback() {
        chatbotFeedbackEnabled = ConfigManager.getBoolean(PATH_CHATBOT_FEEDBACK, false)
    }

    fun isChatbotFeedbackEnabled(): Boolean = chatbotFeedbackEnabled

    companion object {
        private const val PATH_MAX_IM_BYTES = "/application/im/maxsize1to1"
        private const val PATH_CHATBOT_FEEDBACK = "/application/serviceproviderext/chatbot/feedback"
        private const val DEFAULT_MAX_IM_BYTES = 8192

        @JvmField
        val instance = MessagingConfig()
    }
}
