package unnamed

/** The chatbot switches of the configuration. */
object ChatbotConfig {

    /** Whether chatbots are offered ([FeatureFlags.isChatbotEnabled]). */
    @JvmStatic
    fun isEnabled(): Boolean = FeatureFlags.isChatbotEnabled()
}
